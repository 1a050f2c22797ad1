/*
 * Lays out rectangles and resizes bitmaps for drawing scoreboards. setWidth and placeAfter change
 * a rect in place, so rectangles can be set edge to edge in one row at one height. scale returns a
 * new bitmap fitted to a box. None of them keeps any state.
 */
package graphics

import android.graphics.Bitmap
import android.graphics.RectF
import kotlin.math.max
import kotlin.math.min

/**
 * Layout helpers of the drawn scoreboards: their boards are chains of rectangles placed one after another, and
 * team logos are fitted into the boxes they get.
 */
object BitmapUtils {

    /** Gives [rect] the width [width], keeping its left edge. */
    @JvmStatic
    fun setWidth(rect: RectF, width: Float) {
        rect.right = rect.left + width
    }

    /** Moves [rect], keeping its width, to start at the right edge of [previous], with the same top and bottom. */
    @JvmStatic
    fun placeAfter(rect: RectF, previous: RectF) {
        // The width is read before left moves, so the rect keeps its size after the shift.
        val width = rect.width()
        rect.left = previous.right
        rect.right = rect.left + width
        rect.top = previous.top
        rect.bottom = previous.bottom
    }

    /** A copy of [bitmap] scaled, at its own aspect ratio, to fit inside [width] by [height] (at least 1 by 1). */
    @JvmStatic
    fun scale(bitmap: Bitmap, width: Float, height: Float): Bitmap {
        // The smaller ratio makes the bitmap fit both ways: 200x100 into 50x50 gives min(0.25,
        // 0.5) = 0.25, so 50x25.
        val ratio = min(width / bitmap.width, height / bitmap.height)
        return Bitmap.createScaledBitmap(
            bitmap,
            max(1, (bitmap.width * ratio).toInt()),
            max(1, (bitmap.height * ratio).toInt()),
            true
        )
    }
}
