// Stand-in for the img.ly editor SDK's text layout (not served by any registry).
package text

import android.graphics.Paint
import android.graphics.RectF
import ly.img.pool.PooledRect
import kotlin.math.ceil
import kotlin.math.max

/**
 * Breaks a text into lines that fit [boxWidth] with [paint] (a new line also starts at every
 * line feed). The UI thread lays it out; [applyLayout] copies the result to [layoutInfo] for
 * render threads.
 */
class TextLayoutData {
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var text: String? = null
    var boxWidth: Int = 0

    /** Line ranges of the last layout; null until the text is laid out (again). */
    var layoutCache: Array<IntArray>? = null

    val layoutInfo: TextLayoutInfo = TextLayoutInfo()

    private val bounds = RectF()

    fun lineHeight(): Float {
        val metrics = paint.fontMetrics
        return metrics.bottom - metrics.top
    }

    /** Width of the widest paragraph without wrapping, rounded up. */
    fun measureWidth(): Int {
        val value = text ?: return 0
        var widest = 0f
        for (paragraph in value.split('\n')) {
            widest = max(widest, paint.measureText(paragraph))
        }
        return ceil(widest).toInt()
    }

    /** Lays the text out; an existing layout is kept unless [force] is set. */
    fun updateLayout(force: Boolean) {
        // Setting text, paint or boxWidth does not clear the cache, so after such changes relayout
        // must run or the old lines stay.
        if (!force && layoutCache != null) return
        val value = text ?: ""
        // A box width of zero or less means no wrapping: each paragraph becomes one line.
        val width = if (boxWidth > 0) boxWidth.toFloat() else Float.MAX_VALUE
        val lines = ArrayList<IntArray>()
        var start = 0
        // The <= test lets a text ending in a line feed still get a final empty line, and gives an
        // empty text one empty line.
        while (start <= value.length) {
            val paragraphEnd = value.indexOf('\n', start).let { if (it < 0) value.length else it }
            var lineStart = start
            do {
                val count = if (lineStart < paragraphEnd) {
                    // At least one character goes on each line, so a glyph wider than the box
                    // still moves the loop forward.
                    max(1, paint.breakText(value, lineStart, paragraphEnd, true, width, null))
                } else {
                    0
                }
                var lineEnd = lineStart + count
                if (lineEnd < paragraphEnd) {
                    // Wrap at the last space of the line when there is one.
                    val space = value.lastIndexOf(' ', lineEnd - 1)
                    // The test is > rather than >=, so a space at the line's start never shrinks
                    // the line to nothing.
                    if (space > lineStart) lineEnd = space + 1
                }
                lines.add(intArrayOf(lineStart, lineEnd))
                lineStart = lineEnd
            } while (lineStart < paragraphEnd)
            start = paragraphEnd + 1
        }
        layoutCache = lines.toTypedArray()
        // Height is the line count times the line height; without a box, the width is the widest
        // paragraph.
        bounds.set(0f, 0f, (if (boxWidth > 0) boxWidth else measureWidth()).toFloat(), lines.size * lineHeight())
    }

    /** Lays the text out again for the current box width. */
    fun relayout() {
        updateLayout(true)
    }

    /** Copies the current layout to [layoutInfo]. */
    fun applyLayout() {
        updateLayout(false)
        // A layout is built only when no cache exists, and the bounds width is truncated to an
        // int.
        layoutInfo.copyFrom(text, paint, bounds.width().toInt(), layoutCache ?: emptyArray(), bounds)
    }

    fun fillBounds(rect: PooledRect) {
        updateLayout(false)
        rect.set(bounds)
    }
}
