// Stand-in for the img.ly editor SDK's point helpers (not served by any registry).
package math;

import ly.img.pool.PooledRect;

/** Conversions of x, y point arrays. */
public final class PointUtils {
    private PointUtils() {
    }

    /** Maps pixel positions inside contextRect to GL device coordinates (-1..1, y up), in place. */
    public static void toGlCoordinates(PooledRect contextRect, float[] points) {
        float width = contextRect.width();
        float height = contextRect.height();
        // Steps over x, y pairs; an odd last element is left as it is.
        for (int i = 0; i + 1 < points.length; i += 2) {
            // For example, left 0, width 200 and x 50 give 50 / 200 * 2 - 1 = -0.5. The y value is
            // flipped so the rect's top maps to 1, and a zero size gives infinities or NaN.
            points[i] = (points[i] - contextRect.left) / width * 2f - 1f;
            points[i + 1] = 1f - (points[i + 1] - contextRect.top) / height * 2f;
        }
    }
}
