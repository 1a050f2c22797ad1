// Stand-in for a reveal-effect library's anchor as the merged app.service.DispatchTask names it.
package app.anchor;

import android.graphics.Point;

/**
 * The point a circular reveal grows from.
 */
public interface ViewAnchor {
    Point center();
}
