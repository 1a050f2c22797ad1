// Stand-in for the img.ly editor SDK's snapping helpers (not served by any registry).
@file:JvmName("SnapKt")

package snap

import kotlin.math.abs

/**
 * The point of [points] nearest to [value] when it lies within [threshold], else [value]. The
 * SDK's flag (true for positions, false for angles) does not change the result here.
 */
fun snapTo(value: Float, threshold: Float, isPosition: Boolean, points: FloatArray): Float =
    snapToPoints(value, points, threshold, isPosition, null)

/** Like [snapTo]; [result] (if given) gets whether the value snapped in its first slot. */
fun snapToPoints(value: Float, points: FloatArray, threshold: Float, isPosition: Boolean, result: BooleanArray?): Float {
    var snapped = value
    var distance = Float.MAX_VALUE
    for (point in points) {
        val pointDistance = abs(point - value)
        if (pointDistance <= threshold && pointDistance < distance) {
            distance = pointDistance
            snapped = point
        }
    }
    if (result != null) result[0] = distance != Float.MAX_VALUE
    return snapped
}
