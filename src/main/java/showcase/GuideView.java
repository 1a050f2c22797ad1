/*
 * A full-screen overlay added to the activity's decor view. It paints a translucent mask in an
 * offscreen layer, clears a hole in it with the target shape, and then draws its children, the
 * bubble and the button box, on top. setTarget reads the shape, the bubble and this view's current
 * size, so it places things correctly only once they are set and laid out. show attaches the
 * overlay and reveals it after a delay. hide and skip both go through remove, which fades the
 * overlay, detaches it and only then tells every listener.
 */
package showcase;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import listeners.LayoutCallback;
import shapes.TargetShape;
import targets.ViewTarget;

/**
 * One tutorial step over the whole screen: a mask with a hole ({@link #shape}) around its view
 * ({@link #target}), the step's bubble ({@link #tooltip}) beside that view, and a box with the
 * dismiss and skip buttons at the other end of the screen. Dismissing or skipping removes it and
 * tells its {@link #listeners}.
 */
public class GuideView extends FrameLayout implements View.OnTouchListener, View.OnClickListener {

    /** Told when a step goes: dismissed (skipped false) or skipped (the whole tutorial ends). */
    public interface DismissListener {
        /**
         * skipped is true only when skip ended the step.
         */
        void onGuideDismissed(GuideView guide, boolean skipped);
    }

    /**
     * When true, a release anywhere off the target also hides the step.
     */
    public boolean dismissOnTouch;
    public boolean renderOverNav;
    public int shapePadding;
    public int textMargin;
    /**
     * Set by hide, after which show refuses to attach the view again.
     */
    public boolean wasDismissed;
    public boolean wasSkipped;
    /**
     * The mask is drawn only while this is true, from show until the view is detached.
     */
    public boolean shouldRender;
    /**
     * If this is false or there is no animationFactory, showing and removal are instant.
     */
    public boolean shouldAnimate = true;
    public boolean useFadeAnimation;
    public long fadeDurationMillis = 300L;
    public long delayMillis;
    /**
     * Applied to the button box only when setTarget changes its gravity.
     */
    public int bottomMargin;
    /**
     * When true, a release on the target still hides the step but is reported as not consumed.
     */
    public boolean targetTouchable;
    public boolean dismissOnTargetTouch = true;
    /**
     * remove iterates over a copy, so a listener may add or remove listeners while being told.
     */
    public List<DismissListener> listeners = new ArrayList<>();
    public LayoutCallback layoutListener;
    /**
     * Black with an alpha byte of 0xdd, so the screen shows dimly through the mask.
     */
    public int maskColor = 0xdd000000;
    public View contentBox;
    public TextView titleTextView;
    public TextView contentTextView;
    public View dismissButton;
    public View skipButton;
    public TargetShape shape;
    public GuideAnimationFactory animationFactory;
    public ViewTarget target;
    public AdapterBase tooltip;
    /**
     * With CLEAR every pixel drawn becomes transparent whatever the colour, so drawing the shape
     * cuts the hole, and anti-aliasing softens its edge.
     */
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The target's centre in this view's own coordinates, used to place the hole and the bubble.
     */
    private final Point centre = new Point();

    public GuideView(Context context) {
        super(context);
        eraser.setColor(Color.TRANSPARENT);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /** The bubble of [step] goes beside the view. */
    public static void applyStep(GuideView guide, ShowcaseStep step) {
        guide.tooltip = step.tooltip;
        // addView throws for a view that already has a parent, so a bubble attached earlier is not
        // added twice, and the field is set even when the step has no bubble.
        if (step.tooltip != null && step.tooltip.getParent() == null) {
            guide.addView(step.tooltip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The hole around the view is a rectangle. */
    public static void applyRadius(GuideView guide) {
        if (guide.target != null) {
            // Does nothing until a target is set, because the shape measures the target's view.
            guide.setShape(new TargetShape(guide.target, 0));
        }
    }

    public static void applyBackgroundColor(GuideView guide, int color) {
        guide.maskColor = color;
        guide.invalidate();
    }

    /** The button box keeps {@link #textMargin} around its texts. */
    public static void applyPadding(GuideView guide) {
        if (guide.contentBox != null) {
            int margin = guide.textMargin;
            guide.contentBox.setPadding(margin, margin, margin, margin);
        }
    }

    public void setTarget(ViewTarget target) {
        this.target = target;
        if (shape != null) {
            // The hole is resized to the new target before any position is worked out from it.
            shape.updateTarget(target);
        }
        Rect bounds = target.getBounds();
        Point point = target.getPoint();
        centre.set(point.x, point.y);
        int[] origin = new int[2];
        getLocationInWindow(origin);
        // Subtracting this view's position in the window moves the point and bounds into this
        // view's coordinates, so a point at y 500 with this view at window y 60 becomes 440.
        centre.offset(-origin[0], -origin[1]);
        bounds.offset(-origin[0], -origin[1]);
        // A height of 0 means no layout yet and counts as the upper half. On a 1920-tall view, a
        // centre at y 700 is in the upper half, so the bubble goes below and the button box to the
        // bottom.
        boolean targetInUpperHalf = getHeight() == 0 || centre.y < getHeight() / 2;
        if (tooltip != null) {
            int half = shape != null ? shape.getHeight() / 2 : bounds.height() / 2;
            // Below, centre 700, half-height 60 and distance 20 give top 780. Above, centre 1400,
            // half-height 60, distance 20 and a 200-tall bubble give 1120. A bubble not yet laid
            // out has height 0.
            int top = targetInUpperHalf ? centre.y + half + tooltip.distance : centre.y - half - tooltip.distance - tooltip.getHeight();
            tooltip.position = targetInUpperHalf ? ScreenShapeDelegate.BOTTOM : ScreenShapeDelegate.TOP;
            // Centred on the target and then clamped to the view: width 1080, bubble 400 and
            // centre x 100 give -100, which becomes 0.
            tooltip.setX(Math.max(0, Math.min(getWidth() - tooltip.getWidth(), centre.x - tooltip.getWidth() / 2)));
            tooltip.setY(top);
        }
        // Only FrameLayout parameters carry gravity, so a box with other parameters stays where it
        // is.
        if (contentBox != null && contentBox.getLayoutParams() instanceof LayoutParams) {
            LayoutParams params = (LayoutParams) contentBox.getLayoutParams();
            int gravity = targetInUpperHalf ? android.view.Gravity.BOTTOM : android.view.Gravity.TOP;
            // setLayoutParams requests a new layout, so it is called only when the side actually
            // changes.
            if (params.gravity != gravity) {
                params.gravity = gravity;
                params.bottomMargin = bottomMargin;
                contentBox.setLayoutParams(params);
            }
        }
        invalidate();
    }

    public void setShape(TargetShape shape) {
        this.shape = shape;
    }

    public void setAnimationFactory(GuideAnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    public void setConfig(ShowcaseConfig config) {
        delayMillis = config.delayMillis;
        maskColor = config.maskColor;
        if (contentTextView != null) {
            contentTextView.setTextColor(config.contentTextColor);
        }
        if (dismissButton instanceof TextView) {
            ((TextView) dismissButton).setTextColor(config.dismissTextColor);
        }
        if (skipButton instanceof TextView) {
            ((TextView) skipButton).setTextColor(config.dismissTextColor);
        }
    }

    /** Shows this step over [activity]'s screen, after {@link #delayMillis}. */
    public boolean show(Activity activity) {
        // Returns false without attaching once the step was hidden or the activity is finishing.
        if (wasDismissed || activity.isFinishing()) {
            return false;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shouldRender = true;
        // Runs on the UI thread after delayMillis, and without animation the view is simply made
        // visible.
        postDelayed(() -> {
            if (shouldAnimate && animationFactory != null) {
                animationFactory.animateIn(this, fadeDurationMillis);
            } else {
                setVisibility(VISIBLE);
            }
        }, delayMillis);
        return true;
    }

    /** Ends this step; the tutorial goes on with the next one. */
    public void hide() {
        // Marked before removal, so a later show returns false.
        wasDismissed = true;
        remove(false);
    }

    /** Ends this step and the whole tutorial. */
    public void skip() {
        wasSkipped = true;
        remove(true);
    }

    private void remove(boolean skipped) {
        // Runs when the fade ends, or at once without animation, so the listeners hear only after
        // the view has left its parent.
        Runnable detach = () -> {
            shouldRender = false;
            getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            for (DismissListener listener : new ArrayList<>(listeners)) {
                listener.onGuideDismissed(this, skipped);
            }
        };
        if (shouldAnimate && animationFactory != null) {
            animationFactory.animateOut(this, fadeDurationMillis, detach);
        } else {
            detach.run();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shouldRender) {
            // The offscreen layer confines CLEAR to the mask. Drawn straight onto the canvas, it
            // would also erase what lies beneath it in the window.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(maskColor);
            if (shape != null && target != null) {
                shape.draw(canvas, eraser, centre);
            }
            canvas.restoreToCount(layer);
        }
        // Children are drawn after the mask, so the bubble and the buttons stay above it.
        super.dispatchDraw(canvas);
    }

    @Override
    public void onClick(View view) {
        // Only the skip button ends the whole tutorial, and any other clicked view just hides this
        // step.
        if (view == skipButton) {
            skip();
        } else {
            hide();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every event except the release is consumed, so the down and move of a touch stop at this
        // view.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        // The release's screen coordinates are tested against the bounds as the target reports
        // them.
        if (target != null && dismissOnTargetTouch && target.getBounds().contains((int) event.getRawX(), (int) event.getRawY())) {
            hide();
            return !targetTouchable;
        }
        // Without dismissOnTouch, a release elsewhere is swallowed and the step stays.
        if (dismissOnTouch) {
            hide();
        }
        return true;
    }
}
