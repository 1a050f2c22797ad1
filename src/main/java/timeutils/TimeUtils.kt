// Stand-in for the img.ly editor SDK's composition time helpers (not served by any registry).
package timeutils

import extensions.toSourceTime
import media.LinkTarget

/** Conversions between composition time and the time of one part. */
object TimeUtils {
    /** A composition time inside [part], as a time of the part's source video. */
    @JvmStatic
    fun toLocalTime(part: LinkTarget, time: Long): Long = part.toSourceTime(time)
}
