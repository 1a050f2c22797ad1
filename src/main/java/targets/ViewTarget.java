/*
 * Measures a wrapped view in window coordinates for a tutorial overlay. Both methods read the
 * view's current position and size, so their results mean something only after layout.
 */
package targets;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/** The view a tutorial step points at: its centre and its bounds on the screen. */
public class ViewTarget {
    public final View view;

    public ViewTarget(View view) {
        this.view = view;
    }

    public Point getPoint() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // Integer halves: a view 101 px wide at x 10 gives a centre x of 60.
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    public Rect getBounds() {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
