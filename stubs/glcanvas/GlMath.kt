// Stand-in for the img.ly editor SDK's GL math helpers (not served by any registry).
package glcanvas

/** Geometry helpers of the layer renderers. */
object GlMath {
    /** [base] moved by the distance from [origin] to [position], scaled by [factor]. */
    @JvmStatic
    fun offsetDistance(position: Float, origin: Float, factor: Float, base: Float): Float =
        base + (position - origin) * factor
}
