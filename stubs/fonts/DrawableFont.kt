// Stand-in for the img.ly editor SDK's label font (not served by any registry).
package fonts

import android.content.Context
import android.graphics.Paint
import android.graphics.Path

/** Paint and path for drawing small labels, sized for the screen density of [context]. */
class DrawableFont(context: Context) {
    private val density = context.resources.displayMetrics.density

    val textPaint: Lazy<Paint> = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12f * density }
    }

    val path: Lazy<Path> = lazy { Path() }
}
