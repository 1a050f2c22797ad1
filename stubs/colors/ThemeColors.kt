// Stand-in for the img.ly editor SDK's theme colour lookup (not served by any registry).
package colors

import android.content.Context
import android.util.TypedValue

/** Colours taken from the current theme. */
object ThemeColors {
    /** The colour the theme gives the attribute [attr], or 0 when the theme does not set it. */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        return if (context.theme.resolveAttribute(attr, value, true)) value.data else 0
    }
}
