/*
 * Text bubble that draws its own background, a rectangle with a triangular pointer below its
 * bottom edge, and moves itself so the pointer tip sits at a reference point. updatePosition
 * clamps the bubble horizontally to the screen and passes the clamped distance to setOffsetThumbX,
 * which rebuilds the path. onSizeChanged also rebuilds it. setHangIn and unhang add the bubble to
 * a container and remove it. onDraw paints the path beneath the text.
 */
package ly.img.android.pesdk.ui.widgets;

import com.google.android.material.color.MaterialColors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.math.MathKt;
import app.settingslist.StateHandler;
import app.settingslist.StateHandlerSettable;
import kotlin.ranges.RangesKt;

/**
 * A text bubble with a pointer at its bottom edge that follows a position on screen.
 */

public final class ThumbBubbleView extends AppCompatTextView implements StateHandlerSettable {
    public static final int DEFAULT = 0;
    /**
     * Scratch arrays, reused on each updatePosition call rather than allocated; this one holds the
     * bubble's on-screen position.
     */
    public final int[] screenLocation;
    public final Path path;
    public StateHandler stateHandler;
    public final float density;
    /**
     * Horizontal shift of the pointer tip from the bubble's center, in pixels.
     */
    public float thumbOffsetX;
    public final Paint paint;
    /**
     * Screen width and height in pixels, rewritten on every getScreenMaxPos call.
     */
    public final int[] screenMaxPos;
    public View anchorView;
    public ViewGroup hangContainer;
    /**
     * The anchor's screen position; while anchorView is null it keeps its last value, 0,0 at
     * first.
     */
    public final int[] anchorLocation;

    private final void setOffsetThumbX(float offset) {
        // The path is rebuilt only when the offset actually changes.
        if (offset != this.thumbOffsetX) {
            this.thumbOffsetX = offset;
            updatePath();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    private final int[] getScreenMaxPos() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int num = displayMetrics.widthPixels;
        this.screenMaxPos[0] = num;
        displayMetrics = getContext().getResources().getDisplayMetrics();
        num = displayMetrics.heightPixels;
        this.screenMaxPos[1] = num;
        return this.screenMaxPos;
    }

    public final synchronized void updatePath() {
        // The pointer is 10 dp tall with a 20 dp base; e.g. density 2, width 200 and zero offset
        // give a tip at x 100 and base corners at 80 and 120, 20 px above the bottom.
        float offset = this.density * 10.0F;
        float thumbX = ((float) this.getWidth() / 2.0F) + this.thumbOffsetX;
        this.path.reset();
        this.path.moveTo(0.0F, 0.0F);
        this.path.lineTo(this.getWidth(), 0.0F);
        this.path.lineTo(this.getWidth(), this.getHeight() - offset);
        // Base corners are clamped to 0..width so a shifted pointer never leaves the body, while
        // the tip itself is not clamped.
        this.path.lineTo(RangesKt.coerceIn(thumbX + (this.density * 20.0F / (float) 2), 0.0F, this.getWidth()), this.getHeight() - offset);
        this.path.lineTo(thumbX, this.getHeight());
        this.path.lineTo(RangesKt.coerceIn(thumbX - (this.density * 20.0F / (float) 2), 0.0F, this.getWidth()), this.getHeight() - offset);
        this.path.lineTo(0.0F, this.getHeight() - offset);
        this.path.lineTo(0.0F, 0.0F);
        this.path.close();
    }

    public final void updatePosition(float referenceScreenX, float referenceScreenY) {
        if (this.anchorView != null) {
            anchorView.getLocationOnScreen(anchorLocation);
        }
        getLocationOnScreen(screenLocation);
        // Keep the bubble inside the screen, measured relative to the anchor view
        float lowerBorder = (float) 0 - anchorLocation[0] + (float) this.getWidth() / 2.0F;
        float upperBorder = (float) this.getScreenMaxPos()[0] - (float) this.getWidth() / 2.0F - anchorLocation[0];
        float clampedX = RangesKt.coerceIn(referenceScreenX, lowerBorder, upperBorder);
        // In that example a reference of 950 clamps to 880, giving an offset of 70, so the tip
        // still points at 950 while the body stays on screen.
        this.setOffsetThumbX(referenceScreenX - clampedX);
        // Subtracting this view's screen position from getX and adding the anchor's maps
        // anchor-relative coordinates into this view's translation space.
        float offsetX = this.getX() - (float) screenLocation[0] + (float) anchorLocation[0];
        float offsetY = this.getY() - (float) screenLocation[1] + (float) anchorLocation[1];
        this.setTranslationX(clampedX + offsetX - (float) this.getWidth() / 2.0F);
        // Y is not clamped; the bubble's bottom edge, where the tip is, is placed at the reference
        // y.
        this.setTranslationY(referenceScreenY + offsetY - (float) this.getHeight());
    }

    public static final void hangIn(ThumbBubbleView thumbBubbleView, ViewGroup viewGroup) {
        thumbBubbleView.setHangIn(viewGroup);
    }

    private void setHangIn(ViewGroup viewGroup) {
        // The bubble leaves its old container first, since a view that already has a parent cannot
        // be added elsewhere.
        if (this.hangContainer != null) {
            ViewGroup viewGroup2 = hangContainer;
            viewGroup2.removeView(this);
        }

        hangContainer = viewGroup;
        if (viewGroup != null) {
            // -2 is WRAP_CONTENT for both sides, so the bubble sizes to its text plus padding.
            viewGroup.addView(this, new ViewGroup.LayoutParams(-2, -2));
        }
    }

    public final void unhang() {
        this.setHangIn(null);
        // Without an anchor, later updatePosition calls reuse the last stored anchorLocation.
        this.anchorView = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The path is drawn first so that the text drawn by super.onDraw lands on top of it.
        canvas.drawPath(this.path, this.paint);
        super.onDraw(canvas);
    }

    @Override
    public StateHandler getStateHandler() {
        return stateHandler;
    }

    @Override
    public void setStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    public ThumbBubbleView(Context context) {
        super(context, null, 0);
        this.density = context.getResources().getDisplayMetrics().density;
        // In edit mode a new StateHandler is created instead of one being looked up from the
        // context.
        if (this.isInEditMode()) {
            StateHandler stateHandler = new StateHandler(context);
            this.setStateHandler(stateHandler);
        } else {
            StateHandler stateHandler = StateHandler.findInViewContext(context);
            this.setStateHandler(stateHandler);
        }

        this.path = new Path();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(MaterialColors.getColor(getContext(), 2130969558, "ThumbBubbleView"));
        this.paint = paint;
        this.anchorLocation = new int[]{0, 0};
        this.screenLocation = new int[]{0, 0};
        this.screenMaxPos = new int[]{0, 0};
        // Clears the will-not-draw flag so onDraw is called to paint the path.
        this.setWillNotDraw(false);
        float offset = this.density * 10.0F;
        float airLine = this.density * 5.0F;
        float descLine = this.density * 15.0F;
        // Padding is 10 dp at the sides, 5 dp at the top and 15 dp at the bottom, leaving room for
        // the 10 dp pointer; e.g. density 3 gives 30, 15, 30 and 45 px.
        this.setPadding(MathKt.roundToInt(offset), MathKt.roundToInt(airLine), MathKt.roundToInt(offset), MathKt.roundToInt(descLine));
        this.setTextColor(MaterialColors.getColor(getContext(), 2130969550, "ThumbBubbleView"));
    }
}
