// Stand-in for the img.ly editor SDK's clamp extension (not served by any registry).
package mathutils

/**
 * This value held between min and max. When the bounds cross, values above max give max and the
 * rest give min (no exception, unlike coerceIn).
 */
fun Long.clamp(min: Long, max: Long): Long = if (this > max) max else if (this < min) min else this
