// Stand-in for the img.ly editor SDK's DurationFormat (not served by any registry).
package ly.img.android.pesdk.utils

import android.text.format.DateUtils
import java.util.concurrent.TimeUnit

/** Formats a duration as elapsed time ("MM:SS" or "H:MM:SS"). */
object DurationFormat {
    @JvmStatic
    fun format(duration: Long, unit: TimeUnit): String = DateUtils.formatElapsedTime(unit.toSeconds(duration))
}
