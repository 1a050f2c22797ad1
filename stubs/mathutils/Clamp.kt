// Stand-in for the img.ly editor SDK's clamp extension (not served by any registry).
package mathutils

/**
 * This value held between min and max; min wins when the bounds cross (no exception, unlike
 * coerceIn).
 */
fun Long.clamp(min: Long, max: Long): Long = if (this > max) max else if (this < min) min else this

/**
 * This value held between min and max; min wins when the bounds cross.
 */
fun Double.clamp(min: Double, max: Double): Double = if (this > max) max else if (this < min) min else this
