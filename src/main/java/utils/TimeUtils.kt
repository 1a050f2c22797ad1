/*
 * Converts milliseconds to clock text and back; a round trip keeps whole seconds only, so 125999
 * ms comes back as 125000.
 */
package utils

import java.util.Locale

/**
 * The match clock's text, "mm:ss" (minutes go past 59, e.g. "90:00"), as shown on the scoreboards and kept in
 * LiveDetails.timer.
 */
object TimeUtils {

    /** The clock text of a time in milliseconds; 125000 gives "02:05". */
    @JvmStatic
    fun formatTime(timeMillis: Long): String {
        // Milliseconds are truncated, and %02d only pads, so 6000000 ms gives 100:00.
        val seconds = timeMillis / 1000
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60)
    }

    /** The time in milliseconds of a clock text; text that is not "mm:ss" gives 0. */
    @JvmStatic
    fun parseTime(text: String): Long {
        val parts = text.split(":")
        // Parts are trimmed and any third part is ignored, and seconds above 59 are accepted, so
        // "1:75" gives 135000.
        val minutes = parts.getOrNull(0)?.trim()?.toLongOrNull() ?: return 0L
        val seconds = parts.getOrNull(1)?.trim()?.toLongOrNull() ?: return 0L
        return (minutes * 60 + seconds) * 1000
    }
}
