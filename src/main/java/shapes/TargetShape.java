/*
 * Caches the target view's size on each updateTarget call and draws a padded rectangle or circle
 * centred on the point it is given. getHeight and getRadius derive the drawn size from that cached
 * size and the padding.
 */
package shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import targets.ViewTarget;

/**
 * The hole a tutorial step cuts in its mask around its view, by kind: 0 a rectangle, 1 a circle,
 * both {@link #setPadding padding} pixels larger than the view.
 */
public class TargetShape {
    /**
     * Only 1 draws a circle, and 0 or any other value draws a rectangle.
     */
    public final int kind;
    public int padding;
    /**
     * Cached by the last updateTarget, so later layout changes are not seen until it is called
     * again.
     */
    private int width;
    private int height;

    public TargetShape(ViewTarget target, int kind) {
        this.kind = kind;
        updateTarget(target);
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /** Takes the size of the target's view as it is laid out now. */
    public void updateTarget(ViewTarget target) {
        Rect bounds = target.getBounds();
        width = bounds.width();
        height = bounds.height();
    }

    public int getHeight() {
        // A 200 by 80 view with padding 10 gives a rectangle 100 tall, while the circle's radius
        // is 200 / 2 + 10 = 110, so it is 220 tall.
        return kind == 1 ? getRadius() * 2 : height + padding * 2;
    }

    public int getRadius() {
        return Math.max(width, height) / 2 + padding;
    }

    public void draw(Canvas canvas, Paint paint, Point centre) {
        if (kind == 1) {
            canvas.drawCircle(centre.x, centre.y, getRadius(), paint);
        } else {
            canvas.drawRect(centre.x - width / 2f - padding, centre.y - height / 2f - padding,
                    centre.x + width / 2f + padding, centre.y + height / 2f + padding, paint);
        }
    }
}
