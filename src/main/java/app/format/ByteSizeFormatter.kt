/*
 * Divides a byte count by 1024 until it fits a unit, stopping at TB.
 */
package app.format

import java.util.Locale

/**
 * A byte count for people to read, in powers of 1024 with one decimal: 1536 gives "1.5 KB".
 */
object ByteSizeFormatter {
    private val units = arrayOf("B", "KB", "MB", "GB", "TB")

    @JvmStatic
    fun format(bytes: Long): String {
        var value = bytes.toDouble()
        var unit = 0
        // The unit cap keeps the index in range: 2^50 bytes stays 1024.0 TB. Negative counts never
        // enter the loop.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        // Counts under 1024 print unformatted, e.g. 512 gives "512 B". Locale.US keeps the decimal
        // separator a dot.
        return if (unit == 0) "$bytes ${units[0]}" else String.format(Locale.US, "%.1f %s", value, units[unit])
    }
}
