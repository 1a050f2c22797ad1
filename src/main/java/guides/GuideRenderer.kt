// Stand-in for the img.ly editor SDK's snapping guides of sprite layers (not served by any registry).
package guides

import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.settingslist.StateHandler

/**
 * Where a dragged layer snaps and what guides are shown. A layer snaps its centre to the centre of
 * the area, or so that one of its sides lies on a margin of the area (the ratios are margins in
 * parts of the area size); its rotation snaps to [rotationSteps].
 */
class GuideRenderer(
    val snapThreshold: Float,
    private val ratioLeft: Float,
    private val ratioTop: Float,
    private val ratioRight: Float,
    private val ratioBottom: Float,
    val snapToX: Boolean,
    val snapToY: Boolean,
    val rotationSteps: FloatArray,
    stateHandler: StateHandler,
) {
    /**
     * Fixed at construction from the array's size, which cannot change, so an empty rotationSteps
     * turns rotation snapping off for the life of this object.
     */
    val snapRotation: Boolean = rotationSteps.isNotEmpty()

    /**
     * None of the three guide flags is changed here; they start false, so no guide is shown until
     * something sets them.
     */
    var showVerticalGuide: Boolean = false
    var showHorizontalGuide: Boolean = false
    var showRotationGuide: Boolean = false

    /** Set by a snap call: whether the last value snapped. */
    val snapResult = BooleanArray(1)

    /**
     * Anti-aliased white outlines 2 units wide; with STROKE, shapes drawn with this paint come out
     * as lines, not fills.
     */
    val guidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        // In canvas units, which are pixels unless the canvas is scaled.
        strokeWidth = 2f
    }
    /**
     * Copies made at construction, so the three paints start identical but changing one later
     * leaves the others alone.
     */
    val boxPaint = Paint(guidePaint)
    val rotationPaint = Paint(guidePaint)

    /** Centre x positions of a layer with [bounds] that line it up with [area]. */
    fun xSnapPoints(area: RectF, bounds: RectF): FloatArray = floatArrayOf(
        area.left + area.width() * ratioLeft + bounds.width() / 2,
        area.centerX(),
        area.right - area.width() * ratioRight - bounds.width() / 2,
    )

    /** Centre y positions of a layer with [bounds] that line it up with [area]. */
    fun ySnapPoints(area: RectF, bounds: RectF): FloatArray = floatArrayOf(
        area.top + area.height() * ratioTop + bounds.height() / 2,
        area.centerY(),
        area.bottom - area.height() * ratioBottom - bounds.height() / 2,
    )
}
