// Stand-in for the img.ly editor SDK's text layout snapshot (not served by any registry).
package text

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import ly.img.pool.PooledRect

/**
 * A copy of a finished text layout that a render thread can read while the UI thread lays the
 * text out again: the text, its paint, the box width, the line ranges and the bounds.
 */
class TextLayoutInfo {
    var text: String? = null
    val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Truncated width of the bounds at copy time.
     */
    var width: Int = 0

    /** Start and end index of each line; unused entries hold -1. */
    var lines: Array<IntArray> = emptyArray()

    /** Layout bounds, starting at (0, 0). */
    val bounds: RectF = RectF()

    /** Reused by the renderer for the glyph path of one line. */
    val path: Path = Path()

    /** Resets the reused path before a new draw. */
    fun prepare() {
        // Called before each draw; otherwise the path keeps the contours of the previous draw.
        path.reset()
    }

    /** A pooled copy of the bounds; the caller recycles it. */
    fun obtainBounds(): PooledRect {
        val rect = PooledRect.obtain()
        rect.set(bounds)
        return rect
    }

    /**
     * Each line array is copied, not shared, and the paint's attributes go into this object's own
     * Paint. A later layout on the UI thread therefore cannot change what a render thread is
     * reading.
     */
    fun copyFrom(text: String?, paint: Paint, width: Int, lines: Array<IntArray>, bounds: RectF) {
        this.text = text
        this.paint.set(paint)
        this.width = width
        this.lines = Array(lines.size) { lines[it].copyOf() }
        this.bounds.set(bounds)
    }
}
