/*
 * A FrameLayout that paints its own speech-bubble background: its text child sits inside padding
 * that leaves room for the arrow. onDraw fills one path holding a rounded box and a triangle.
 * Padding and minimum size are applied only on attach, so a later change of position or arrow
 * height reaches the padding only after reattaching. The drawing reads position, alignment and the
 * arrow sizes on every frame.
 */
package showcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.TextView;

import audio.PcmCache;

/**
 * A tutorial step's bubble: its text on a rounded background with an arrow towards the step's view.
 * With {@link ScreenShapeDelegate#BOTTOM} the bubble stands below the view and its arrow points up;
 * otherwise it stands above and points down. The arrow sits at the middle ({@link
 * RoxLoadCompanion#CENTER}) or {@link #arrowMargin} from a side.
 */
public class AdapterBase extends FrameLayout {
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int backgroundColor;
    public ScreenShapeDelegate position = ScreenShapeDelegate.BOTTOM;
    public RoxLoadCompanion alignment = RoxLoadCompanion.CENTER;
    public PcmCache cache;
    public int arrowWidth;
    public int arrowHeight;
    public int arrowMargin;
    public int minWidth;
    public int minHeight;
    /** Space between the bubble's arrow and the view. */
    public int distance;
    public TextView textView;
    public Paint paint;
    public Paint strokePaint;
    private int corner;
    private final Path path = new Path();

    public AdapterBase(Activity activity) {
        super(activity);
    }

    public void setCorner(int corner) {
        this.corner = corner;
        invalidate();
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setBubbleColor(int color) {
        backgroundColor = color;
        if (paint != null) {
            paint.setColor(color);
        }
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean below = position == ScreenShapeDelegate.BOTTOM;
        // With paddingTop 16, arrowHeight 12 and the bubble below, the top padding becomes 28,
        // keeping the text clear of the arrow strip.
        setPadding(paddingLeft, paddingTop + (below ? arrowHeight : 0), paddingRight, paddingBottom + (below ? 0 : arrowHeight));
        setMinimumWidth(minWidth);
        setMinimumHeight(minHeight);
        if (cache != null) {
            cache.show(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so the text lies on top of this path. A ViewGroup calls
        // onDraw only when it has a background or setWillNotDraw(false).
        super.onDraw(canvas);
        if (paint == null) {
            return;
        }
        boolean below = position == ScreenShapeDelegate.BOTTOM;
        float width = getWidth();
        float height = getHeight();
        // A 300 by 120 bubble below the view with arrowHeight 12 gets the box from 0,12 to
        // 300,120, leaving the top strip for the arrow.
        RectF box = below ? new RectF(0, arrowHeight, width, height) : new RectF(0, 0, width, height - arrowHeight);
        float arrowX;
        // With width 300, arrowMargin 20 and arrowWidth 24, START puts the tip at x 32 and END at
        // 268. Any other alignment, null included, puts it at 150.
        if (alignment == RoxLoadCompanion.START) {
            arrowX = arrowMargin + arrowWidth / 2f;
        } else if (alignment == RoxLoadCompanion.END) {
            arrowX = width - arrowMargin - arrowWidth / 2f;
        } else {
            arrowX = width / 2f;
        }
        path.reset();
        // The box and the triangle are sub-paths of one path, so a single fill paints them as one
        // shape.
        path.addRoundRect(box, corner, corner, Path.Direction.CW);
        if (below) {
            path.moveTo(arrowX - arrowWidth / 2f, arrowHeight);
            path.lineTo(arrowX, 0);
            path.lineTo(arrowX + arrowWidth / 2f, arrowHeight);
        } else {
            path.moveTo(arrowX - arrowWidth / 2f, height - arrowHeight);
            path.lineTo(arrowX, height);
            path.lineTo(arrowX + arrowWidth / 2f, height - arrowHeight);
        }
        path.close();
        canvas.drawPath(path, paint);
        // The optional stroke goes after the fill so that the outline stays visible.
        if (strokePaint != null) {
            canvas.drawPath(path, strokePaint);
        }
    }
}
