/*
 * Supplies either the app's cache directory or a theme-based color, picked by kind, through a
 * no-argument function that returns Any?, so callers must cast the result.
 */
package app.cache

import android.content.Context
import android.graphics.Color
import app.storage.CacheFiles
import app.theme.resolveThemeColor

class CacheDirProvider(
    private val context: Context,
    private val kind: Int
) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        // Kinds 0 and 1 give the same directory; every other kind yields a color.
        0, 1 -> CacheFiles.cacheDirectory(context)
        else -> overlayColor()
    }

    private fun overlayColor(): Int = when (kind) {
        2 -> resolveThemeColor(context, attr = 2130969141)
        else -> {
            val base = resolveThemeColor(context, attr = 2130969141)
            // Keeps the base color's RGB and sets alpha to (255 * 0.12).toInt() = 30, about 12%
            // opacity.
            Color.argb((255 * 0.12f).toInt(), Color.red(base), Color.green(base), Color.blue(base))
        }
    }
}
