/*
 * Expands date placeholders in file names using two shared instances that cooperate:
 * placeholderFormatter scans for angle-bracket tokens and hands each match to dateFormatter.
 */
package app.model

import java.text.SimpleDateFormat
import java.util.Date
import ly.img.android.pesdk.backend.model.state.SaveSettings

// Tag 1 replaces every <pattern> in a name with the current date formatted by that pattern (tag 0).
class PlaceholderFormatter(val tag: Int) : Function1<Any?, String> {
    override fun invoke(value: Any?) =
        when (tag) {
            0 -> {
                val groups = (value as MatchResult).groupValues
                // For the token <yyyy>, groupValues is ["<yyyy>", "yyyy"], so "yyyy" becomes the
                // SimpleDateFormat pattern; an invalid pattern makes that constructor throw
                // IllegalArgumentException.
                if (groups.count() > 1) {
                    SimpleDateFormat(groups[1], SaveSettings.C)
                        .format(Date())
                } else {
                    ""
                }
            }
            else -> {
                val input = value as String
                var current = Regex("[<]([^<]*)[>]").find(input, 0)
                if (current == null) {
                    input
                } else {
                    var index = 0
                    val length = input.length
                    buildString(length) {
                        // Tracing "IMG_<yyyy>.jpg": the loop appends "IMG_" and the formatted
                        // date, moves index past the closing bracket, finds no further match and
                        // stops, and the tail ".jpg" is then appended.
                        do {
                            append(input, index, current!!.range.first)
                            // Each placeholder creates its own Date, so two tokens can be
                            // formatted from slightly different instants.
                            append(PlaceholderFormatter.dateFormatter(current))
                            index = current!!.range.last + 1
                            current = current!!.next()
                        } while (index < length && current != null)
                        if (index < length) append(input, index, length)
                    }
                }
            }
        }
    companion object {
        @JvmField
        val dateFormatter: PlaceholderFormatter = PlaceholderFormatter(0)
        @JvmField
        val placeholderFormatter: PlaceholderFormatter = PlaceholderFormatter(1)
    }
}
