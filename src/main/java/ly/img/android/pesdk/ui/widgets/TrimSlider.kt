/*
 * Draws a horizontal video timeline of thumbnail tiles and lets the user drag a start handle, an
 * end handle, a playhead, or the whole selected range. Pixel positions and nanosecond times
 * convert into each other through the zoom and offset of the view. Reads and writes of times go
 * through replaceable callbacks, so the owner decides where trim and playback values live. Touches
 * set which marker is dragged and start a self-reposting updateDragging loop that auto-scrolls,
 * tracks limits and feeds a tooltip. When a drag ends, zoomToRange fits the view to the new range.
 * draw asks getFrameBitmap for thumbnails; those requests are kept per frame and closed once a
 * frame leaves the screen.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Insets
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import java.io.Closeable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.video.VideoThumbnailGenerator
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.utils.DurationFormatter
import ly.img.android.pesdk.utils.LongEvaluator
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.TimeIndexedBitmapCache
import ly.img.android.pesdk.utils.TouchEvent
import attributes.StyledAttributeReader
import colors.ThemeColors
import media.LinkTarget as VideoPart
import extensions.convertTime
import extensions.snapToStep
import extensions.toSourceTime
import fonts.DrawableFont
import ly.img.pool.PooledHolder
import ly.img.pool.PooledRect
import ly.img.pool.RectPool
import ly.img.android.pesdk.ui.R.styleable as Styleables
import app.gl.PropertyFactory
import views.StateHandlerView

/**
 * Timeline view whose drawing, hit testing and dragging all share the zoom and offset state held
 * below.
 */
open class TrimSlider(context: Context, attrs: AttributeSet?) : StateHandlerView(context, attrs, 0, 0) {
    /**
     * Default dimensions are given in dp and are multiplied by density where the properties are
     * declared; the integer constants are theme attribute ids passed to ThemeColors.resolveColor.
     */
    companion object {

        /**
         * The time in milliseconds how long the color of the thump will be animated.
         */
        const val LIMIT_REACHED_COLOR_ANIMATION_TIME_DEFAULT = 500L

        /**
         * The acceleration offset define the x offset in dp where the view should inside to threshold
         * to start scrolling.
         */
        const val ACCELERATION_OFFSET_DEFAULT: Float = 23f

        /**
         * The extra touch size of the thumbs in dp.
         */
        const val TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_DEFAULT: Float = 46f

        /**
         * The height of the inner thump mark in dp
         */
        const val TIME_LINE_RANGE_THUMB_MARK_HEIGHT_DEFAULT: Float = 20f

        /**
         * The stroke thickness of the inner thump
         */
        const val TIME_LINE_RANGE_THUMB_MARK_THICKNESS_DEFAULT: Float = 2f

        /**
         * To width of the inner thump mark in dp
         */
        const val TIME_LINE_RANGE_THUMB_MARK_WIDTH_DEFAULT: Float = 8f

        /**
         * The border thickness of the range thumb in dp
         */
        const val TIME_LINE_RANGE_BORDER_THICKNESS_DEFAULT: Float = 4f

        /**
         * The width in dp of the range thumb
         */
        const val TIME_LINE_RANGE_THUMB_WIDTH_DEFAULT: Float = 24f

        /**
         * The border radius for all corners in dp
         */
        const val TIME_LINE_RANGE_CORNER_RADIUS_DEFAULT: Float = 4f

        /**
         * The thickness of the time line thump
         */
        const val TIME_LINE_THUMB_WIDTH_DEFAULT: Float = 4f

        /**
         * The padding of the bottom and the top
         */
        const val TIME_LINE_THUMP_PADDING_DEFAULT: Float = 4f

        /**
         * The alpha which the outside regions has.
         */
        const val TIME_LINE_OUTSIDE_ALPHA_DEFAULT: Float = 0.3f

        /**
         * The aspect ratio to display the time line thumbs.
         */
        const val TARGET_FRAME_IMAGE_ASPECT_DEFAULT: Float = 15f / 44f

        // Theme attributes which provide the default colors.
        const val THUMB_COLOR_ATTR = 2130969552
        const val RANGE_THUMB_DEFAULT_COLOR_ATTR = 2130969553
        const val RANGE_THUMB_LIMIT_REACHED_COLOR_ATTR = 2130969556
        const val RANGE_THUMB_MARK_LIMIT_COLOR_ATTR = 2130969554
        const val RANGE_THUMB_COLOR_ATTR = 2130969555
        const val RANGE_THUMB_MARK_COLOR_ATTR = 2130969552
        const val DURATION_TIME_BACKGROUND_COLOR_ATTR = 2130969558
        const val DURATION_TIME_TEXT_COLOR_ATTR = 2130969550
        const val SELECTED_AREA_COLOR_ATTR = 2130969557
    }

    /**
     * This block runs before the property initializers below, so density is already set when the
     * dp defaults are multiplied by it.
     */
    init {
        uiStateHandler = null
        uiStateHandler = stateHandler
        density = resources.displayMetrics.density
    }

    /**
     * Rounded frame rate of the loaded source. It falls back to 60 when no source or format info
     * is available, so 29.97 becomes 30.
     */
    private val frameRate: Int
        get() {
            return (loadState.videoSource?.fetchFormatInfo()?.frameRate ?: 60.0).roundToInt()
        }

    /**
     * Each delegated property below registers an attribute index with this factory; the later init
     * block fills all of them from the XML attributes in one pass.
     */
    val themeReader = PropertyFactory(Styleables.TRIM_SLIDER)

    /**
     * Advanced information mode shows the duration of the selected range.
     */
    var advancedInformationMode: Boolean by themeReader.booleanProperty(1, false)

    /**
     * Show time in tooltip when limit is reached.
     */
    var showTimeInMinLabel: Boolean by themeReader.booleanProperty(13, false)

    /**
     * Show time in tooltip when limit is reached.
     */
    var showTimeInMaxLabel: Boolean by themeReader.booleanProperty(12, false)

    /**
     * Drawable width between the horizontal paddings; every pixel-to-time conversion divides by
     * it.
     */
    private val spanWidth: Int
        get() = width - paddingRight - paddingLeft

    /**
     *  The aspect ratio to display the time line thumbs
     */
    var targetFrameImageAspect: Float by themeReader.floatProperty(14, TARGET_FRAME_IMAGE_ASPECT_DEFAULT)

    /**
     * The alpha which the outside regions has.
     */
    var timeLineOutsideAlpha: Float by themeReader.floatProperty(15, TIME_LINE_OUTSIDE_ALPHA_DEFAULT)

    /**
     * The padding of the bottom and the top
     */
    var timeLineThumpPadding: Float by themeReader.dimensionProperty(31, TIME_LINE_THUMP_PADDING_DEFAULT * density)

    /**
     * The thickness of the time line thump
     */
    var timeLineThumbWidth: Float by themeReader.dimensionProperty(30, TIME_LINE_THUMB_WIDTH_DEFAULT * density)

    /**
     * The border radius for all corners in pixel
     */
    var timeLineRangeCornerRadius: Float by themeReader.dimensionProperty(17, TIME_LINE_RANGE_CORNER_RADIUS_DEFAULT * density)

    /**
     * The width in pixel of the range thumb
     */
    var timeLineRangeThumbWidth: Float by themeReader.dimensionProperty(27, TIME_LINE_RANGE_THUMB_WIDTH_DEFAULT * density)

    /**
     * The border thickness of the range thumb in pixel
     */
    var timeLineRangeBorderThickness: Float by themeReader.dimensionProperty(16, TIME_LINE_RANGE_BORDER_THICKNESS_DEFAULT * density)

    /**
     * To width of the inner thump mark in pixel
     */
    var timeLineRangeThumbMarkWidth: Float by themeReader.dimensionProperty(25, TIME_LINE_RANGE_THUMB_MARK_WIDTH_DEFAULT * density)

    /**
     * The height of the inner thump mark in pixel
     */
    var timeLineRangeThumbMarkHeight: Float by themeReader.dimensionProperty(22, TIME_LINE_RANGE_THUMB_MARK_HEIGHT_DEFAULT * density)

    /**
     * The stroke thickness of the inner thump
     */
    var timeLineRangeThumbMarkThickness: Float by themeReader.dimensionProperty(24, TIME_LINE_RANGE_THUMB_MARK_THICKNESS_DEFAULT * density)

    /**
     * The extra touch size of the thumbs in pixel.
     */
    var timeLineRangeThumbTouchOffset: Float by themeReader.dimensionProperty(26, TIME_LINE_RANGE_THUMB_TOUCH_OFFSET_DEFAULT * density)

    /**
     * The acceleration offset define the x offset in pixel where the view should inside to threshold
     * to start scrolling.
     */
    var accelerationOffset: Float by themeReader.dimensionProperty(0, ACCELERATION_OFFSET_DEFAULT * density)

    /**
     * The offset of the rubber band in pixel, which keeps the dragged range thumb inside the view while auto zooming.
     */
    var rubberBandOffset: Float by themeReader.dimensionProperty(11, density * 10f)

    /**
     * If the displayed value should display a frame rather then the fraction of a second.
     */
    var displayFrameInsteadOfFractionOfSecond: Boolean by themeReader.booleanProperty(3, false)

    /**
     * To time in milliseconds how long the color of the thump will be animated.
     */
    var limitReachedColorAnimationTime: Int by themeReader.intProperty(LIMIT_REACHED_COLOR_ANIMATION_TIME_DEFAULT.toInt(), 9)

    /**
     * The color of the time line thumb.
     */
    var timeLineThumbColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, THUMB_COLOR_ATTR), 29)

    /**
     * The color of the range thumb if has not modified.
     */
    var timeLineRangeThumbHasDefaultColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, RANGE_THUMB_DEFAULT_COLOR_ATTR), 19)

    /**
     * The color of the range thumb if has reached the limit.
     */
    var timeLineRangeThumbLimitReachedColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, RANGE_THUMB_LIMIT_REACHED_COLOR_ATTR), 20)

    /**
     * Color of the range thumb's mark if has reached the limit
     */
    var timeLineRangeThumbMarkLimitColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, RANGE_THUMB_MARK_LIMIT_COLOR_ATTR), 23)

    /**
     * The color of the range thumb.
     */
    var timeLineRangeThumbColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, RANGE_THUMB_COLOR_ATTR), 18)

    /**
     * The color of the range thumb's mark
     */
    var timeLineRangeThumbMarkColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, RANGE_THUMB_MARK_COLOR_ATTR), 21)

    /**
     * The color of the background when showing the duration time
     */
    var durationTimeBackgroundColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, DURATION_TIME_BACKGROUND_COLOR_ATTR), 6)

    /**
     * The color of the duration time text
     */
    var durationTimeTextColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, DURATION_TIME_TEXT_COLOR_ATTR), 7)

    /**
     * The color of the selection on the time bar, that are inside the range thumbs
     */
    var timeLineSelectedAreaColor: Int by themeReader.intProperty(ThemeColors.resolveColor(context, SELECTED_AREA_COLOR_ATTR), 28)

    /**
     * Should the view automatically zoom into the range selection area.
     */
    var autoZoomEnabled: Boolean by themeReader.booleanProperty(2, true)

    /**
     * Should the playback pause while seeking
     */
    var pauseWhenSeeking: Boolean by themeReader.booleanProperty(10, true)

    /**
     * If this is false, the holder will not draw a selected area between the to range time selection thumps
     */
    var drawInsideSelectedArea: Boolean by themeReader.booleanProperty(4, false)

    /**
     * If this is false, the holder will not draw a layer overtop the unselected area
     */
    var drawOutsideSelectedArea: Boolean by themeReader.booleanProperty(5, true)

    /**
     * If this is true, the range thumb and its marks will linearly interpolate between
     * their specific color and the limit reached color, depending on the fraction of limit reached.
     */
    var interpolateIndicatorColor: Boolean by themeReader.booleanProperty(8, true)

    /**
     * Runs after all themeReader properties are declared, so every registered attribute is read
     * before the paints further down take their initial colors. The typed array is recycled right
     * after, so it can only be used inside this block.
     */
    init {
        val theme = context.theme
        val typedArray = theme.obtainStyledAttributes(attrs, Styleables.TRIM_SLIDER, 0, 0)
        val attributeReader = StyledAttributeReader(theme, typedArray)
        for (themeAttribute in themeReader.themeAttributes.values) {
            themeAttribute.read(attributeReader)
        }
        typedArray.recycle()
    }

    /**
     * The max visible time<br></br>
     * If the max visible time is 0 or less [Long.MAX_VALUE] will be set.
     */
    var maxVisibleTimeInNano = Long.MAX_VALUE
        set(value) {
            // Zero or negative means no upper bound. maxVisibleDurationInNano then falls back to
            // the video duration through its min.
            field = if (value <= 0) Long.MAX_VALUE else value
        }
    /**
     * Lower visible time bound; xToTime and timeToX both shift by it.
     */
    var minVisibleTimeInNano: Long = 0

    /**
     * Lazy, so the state models are fetched only after stateHandler is available, on first use.
     */
    private val videoComposition: VideoCompositionSettings by lazy { stateHandler.getStateModel(VideoCompositionSettings::class.java) }
    private val trimSettings: TrimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }
    private val videoState: VideoState by lazy { stateHandler.getStateModel(VideoState::class.java) }
    private val loadState: LoadState by lazy { stateHandler.getStateModel(LoadState::class.java) }

    /**
     * Fair read/write lock guarding bitmapCaches. getFrameBitmap reads under it, and
     * releaseUnusedFrames removes entries under its write side.
     */
    internal val read = ReentrantReadWriteLock(true)

    /**
     * Thumbnail cache per video source. The shown code only reads and removes entries here.
     */
    private val bitmapCaches = HashMap<VideoSource, TimeIndexedBitmapCache>()

    /**
     * Two reused rects for the left and right system-gesture exclusion zones, refilled in
     * onLayout.
     */
    private val gestureExclusionRects = listOf(Rect(), Rect())

    private var tooltip: ThumbBubbleView? = null
    private var zoomAnimator: AnimatorSet? = null

    var controlsEnabled = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Nanoseconds per frame, computed once on first access. Example: at 30 fps, 1_000_000_000 / 30
     * = 33_333_333.
     */
    val singleFrameDuration: Long by lazy { TimeUnit.SECONDS.toNanos(1) / frameRate }

    /**
     * Pending thumbnail requests keyed by global frame number. Insertion order is kept. It is
     * guarded by frameLock, because draw and getFrameBitmap both touch it.
     */
    private val frameBitmaps = LinkedHashMap<Int, Closeable>()
    private val frameLock = ReentrantLock()
    private var thumbnailGenerator: VideoThumbnailGenerator? = null
    /**
     * Called by the thumbnail generator when a frame is ready. It only schedules a redraw, and
     * draw then picks up the new bitmap from the cache.
     */
    private val frameReadyCallback: (Any?) -> Unit = {
        invalidate()
    }

    /**
     * Time shift of the visible window in nanoseconds. Each setter call redraws, which is why the
     * offset animator in zoomToRange can drive it frame by frame.
     */
    private var timeViewOffset = 0L
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Horizontal zoom factor where 1 shows maxVisibleDurationInNano across spanWidth. It is public
     * because ObjectAnimator sets it by name in zoomToRange.
     */
    var timeViewZoom = 1f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * When true, the limits of the trim settings are checked.
     */
    var checkLimits: Boolean = true

    init {
        // Forced left-to-right so that increasing x always means increasing time in xToTime and
        // timeToX.
        layoutDirection = LAYOUT_DIRECTION_LTR
    }

    private var setterFlagDefault: Boolean = true

    var selectedVideo: VideoPart? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Which marker the current gesture moves. It is set on ACTION_DOWN and cleared on ACTION_UP.
     * It also controls the currentTimeInNanoseconds getter and whether the playhead is drawn.
     */
    var currentDraggingThump: MarkerType? = null

    /**
     * Wall-clock millis of the last limit hit; getLimitReachedFraction fades from it.
     */
    private var limitReachedTimeMillis = 0L
    private var dragStartTimeInNanoseconds = 0L
    private var dragDurationInNanoseconds = 0L
    /**
     * Auto-scroll speed in nanoseconds of timeline per second of real time. It is set on move
     * events when the finger leaves the content area, and consumed by updateDragging.
     */
    private var autoZoomScrollSpeed = 0L

    // ##################### Paint cache for drawing #####################
    private val fillPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }
    /**
     * The alpha byte comes from timeLineOutsideAlpha and RGB is white. Example: 0.3 * 255 = 76.5
     * rounds to 77. With DST_IN, drawing it scales the thumbnails already in the layer to that
     * alpha, which dims the parts outside the selection.
     */
    private val outsidePaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        color = ((timeLineOutsideAlpha * 255).roundToInt() shl 24) or 0xffffff
    }
    /**
     * DST_OVER paints behind what is already in the range-thumb layer, so the fill appears under
     * the handles.
     */
    private val selectedAreaPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OVER)
        color = timeLineSelectedAreaColor
        style = Paint.Style.FILL
    }
    private val rangeThumbPaint: Paint = Paint().apply {
        isAntiAlias = true
        color = timeLineRangeThumbColor
        style = Paint.Style.FILL
    }
    private val rangeThumbMarkPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = timeLineRangeThumbMarkThickness
        color = timeLineRangeThumbMarkColor
    }
    private val durationBackgroundPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = timeLineRangeThumbMarkThickness
        color = durationTimeBackgroundColor
        style = Paint.Style.FILL
    }
    private val durationTextPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = timeLineRangeThumbMarkThickness
        color = durationTimeTextColor
    }
    /**
     * DST_OUT erases the destination. It punches the play range out of the filled rounded rect so
     * that only the handles and the border remain.
     */
    private val clearPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    private val thumbPaint = Paint().apply {
        isAntiAlias = true
        color = timeLineThumbColor
    }

    /** Allows custom implementation for retrieving the times.*/
    var getStartTimeInNanoseconds: () -> Long = { 0L }
    /**
     * Replacing this or the end setter clears setterFlagDefault. Each setter returns the value it
     * actually applied, which currentTimeInNanoseconds stores.
     */
    var setStartTimeInNanoseconds: (Long) -> Long = { it }
        set(value) {
            setterFlagDefault = false
            field = value
        }
    var getCurrentTimeInNanoseconds: () -> Long = { 0L }
    var setCurrentTimeInNanoseconds: (Long) -> Long = { it }
    /**
     * By default the end is the full video duration and the start is 0, so the whole clip counts
     * as selected.
     */
    var getEndTimeInNanoseconds: () -> Long = { videoDurationInNanoseconds }
    var setEndTimeInNanoseconds: (Long) -> Long = { it }
        set(value) {
            setterFlagDefault = false
            field = value
        }

    init {
        // View groups skip onDraw/draw by default; this enables the custom draw.
        setWillNotDraw(false)
    }

    val drawableFont: DrawableFont by lazy { DrawableFont(context) }

    var onSeekDone: (type: MarkerType) -> Unit = { }

    /**
     * Used by SCROLL drags to move the whole range. The default goes through both property
     * setters, so the start is applied before the end is recomputed from it.
     */
    var setStartAndDuration: (Long, Long) -> Unit = { start, duration ->
        startTimeInNanoseconds = start
        endTimeInNanoseconds = start + duration
    }

    /**
     * Reused per draw: it starts as all requested frame keys, and each drawn frame is removed, so
     * the rest can be released afterwards.
     */
    private val tempFrameKeys = ArrayList<Int>(10000)

    /**
     * While the playhead itself is dragged, the getter returns the value the setter last stored,
     * not the callback. This keeps the drawn thumb on the finger even if the owner applies the
     * time later.
     */
    open var currentTimeInNanoseconds: Long = 0L
        get() = if (currentDraggingThump == MarkerType.TIME) field else getCurrentTimeInNanoseconds()
        set(value) {
            field = setCurrentTimeInNanoseconds(value)
            invalidate()
        }

    open var endTimeInNanoseconds: Long
        get() = getEndTimeInNanoseconds()
        set(value) {
            setEndTimeInNanoseconds(value)
            invalidate()
        }

    open var startTimeInNanoseconds: Long
        get() = getStartTimeInNanoseconds()
        set(value) {
            setStartTimeInNanoseconds(value)
            invalidate()
        }

    /**
     * Length of the selected part when one is set, else of the whole composition. It is 0 when the
     * part's format info is missing.
     */
    val videoDurationInNanoseconds: Long
        get() {
            val part = selectedVideo
            return if (part != null) {
                part.videoSource.fetchFormatInfo()?.durationInNano ?: 0L
            } else {
                videoState.duration
            }
        }

    private val trimDurationInNanoseconds: Long
        get() = endTimeInNanoseconds - startTimeInNanoseconds

    /**
     * Number of frames in the video: nanoseconds times fps, then converted to seconds. Example: 10
     * s at 30 fps gives 10e9 * 30 ns → 300 frames.
     */
    private val totalFrameCount: Int
        get() = (videoDurationInNanoseconds * frameRate).convertTime(TimeUnit.NANOSECONDS, TimeUnit.SECONDS).toInt()

    /**
     * Returns true if the full video duration is selected.
     */
    val hasDefaultValues: Boolean
        get() {
            val start = getStartTimeInNanoseconds()
            val end = getEndTimeInNanoseconds()
            return start <= 0 && end - start >= maxVisibleDurationInNano
        }

    /**
     * The visible window is capped by the video length. With the default unbounded max and 0 min
     * it equals the video duration.
     */
    val maxVisibleDurationInNano: Long
        get() = min(videoDurationInNanoseconds, maxVisibleTimeInNano - minVisibleTimeInNano)

    /**
     * Only a hit is recorded. Passing false does not reset anything, so the fade in
     * getLimitReachedFraction simply runs out.
     */
    private fun setLimitReached(value: Boolean) {
        if (value) {
            limitReachedTimeMillis = System.currentTimeMillis()
        }
    }

    /**
     * Maps a view x to a time through padding, zoom and offset. Example: paddingLeft 10, spanWidth
     * 1000, zoom 2, a 10 s window and x 510 give 500 * 10 s / 2000 = 2.5 s past the window start.
     * Constrained clamps only that offset to [0, duration]; the min and offset are added
     * afterwards.
     */
    fun xToTime(x: Float, constrained: Boolean): Long {
        val minVisibleTime = minVisibleTimeInNano + timeViewOffset

        val extraPadding = (x - paddingLeft)

        val timeOffset = (extraPadding * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong()

        return minVisibleTime + if (constrained) timeOffset.coerceIn(0L, videoDurationInNanoseconds) else timeOffset
    }

    /**
     * Inverse of xToTime. The denominator is at least 1 so that an empty video does not divide by
     * zero.
     */
    fun timeToX(time: Long): Float {
        return (spanWidth * timeViewZoom * (time - timeViewOffset - minVisibleTimeInNano) / max(maxVisibleDurationInNano.toDouble(), 1.0) + paddingLeft).toFloat()
    }

    /**
     * Splits a time into minutes, seconds and either a frame index or tenths of a second for the
     * formatted string. Example: 75.5 s gives 1 min, 15 s and tenth 5. In frame mode at 30 fps it
     * gives 500_000_000 / 33_333_333 = 15.
     */
    fun formatTime(nano: Long): String {
        val seconds = nano.convertTime(TimeUnit.NANOSECONDS, TimeUnit.SECONDS)
        val minutes = seconds / 60
        val remainingSeconds = (seconds - 60 * minutes)
        val frameOrSecondsMs = (if (displayFrameInsteadOfFractionOfSecond) {
            (nano % 1000000000L) / singleFrameDuration
        } else {
            (nano.convertTime(TimeUnit.NANOSECONDS, TimeUnit.MILLISECONDS) % 1000) / 100
        }).toInt()
        return resources.getString(2132018077, minutes, remainingSeconds, frameOrSecondsMs)
    }

    /**
     * Linear fade from 1 right after a limit hit to 0 after limitReachedColorAnimationTime ms.
     * Example: 125 ms into a 500 ms fade gives 0.75. It is always 0 while a part is selected.
     */
    fun getLimitReachedFraction(): Float {
        return if (selectedVideo == null &&
                System.currentTimeMillis() - limitReachedTimeMillis < limitReachedColorAnimationTime) {
            1f - min(abs(System.currentTimeMillis() - limitReachedTimeMillis), limitReachedColorAnimationTime.toLong()).toFloat() / limitReachedColorAnimationTime
        } else {
            0f
        }
    }

    /**
     * Rect the size of a thumb mark, centered on (x, y).
     */
    private fun acquire(x: Float, y: Float) = PooledRect.obtainWithBounds(
            x - timeLineRangeThumbMarkWidth / 2,
            y - timeLineRangeThumbMarkHeight / 2,
            timeLineRangeThumbMarkWidth / 2 + x,
            timeLineRangeThumbMarkHeight / 2 + y
    )

    /**
     * Selection span in view pixels across the vertical content area. The end time is at least 1
     * and x2 is never left of x1, so the rect is never inverted.
     */
    fun obtainSelectionRect(): PooledRect {
        val boundsY = (height - paddingTop).toFloat() - paddingBottom
        val x1 = timeToX(startTimeInNanoseconds)
        val x2 = max(timeToX(max(endTimeInNanoseconds, 1L)), x1)
        return PooledRect.obtainWithBounds(x1,
                paddingTop.toFloat(),
                x2,
                paddingTop + boundsY)
    }

    /**
     * Playhead rect centered on the current time. Its vertical inset is timeLineThumpPadding from
     * the view edges, not the view padding.
     */
    private fun obtainTimeThumbRect(): PooledRect {
        val time = timeToX(currentTimeInNanoseconds)
        val padding = timeLineThumpPadding

        return PooledRect.obtainWithBounds(time - timeLineThumbWidth / 2,
                padding,
                timeLineThumbWidth / 2 + time,
                height - padding)
    }

    /**
     * Area inside the paddings, where thumbnails are laid out.
     */
    private fun obtainContentRect(): PooledRect {
        val boundVertical = height - paddingTop - paddingBottom
        return PooledRect.obtainWithInts(
                paddingLeft,
                paddingTop,
                paddingLeft + spanWidth,
                paddingTop + boundVertical
        )
    }

    /**
     * Draws in this order: thumbnail tiles dimmed outside the selection; the handle frame in its
     * own layer; handle marks; optional duration label; playhead. Every pooled rect is registered
     * with holder and returned at the end by holder.recycle.
     */
    override fun draw(canvas: Canvas) {
        val outside = outsidePaint
        val holder = PooledHolder.obtain()
        super.draw(canvas)
        val hasDefaultValues = hasDefaultValues
        val drawSelectedArea = drawInsideSelectedArea && !hasDefaultValues
        val radius = timeLineRangeCornerRadius
        val boundVertical = height - paddingTop - paddingBottom
        // Whole-view rect, used as the thumbnail layer and as the tile loop's right stop.
        val bounds = holder.using(PooledRect.obtainWithInts(0, 0, paddingLeft + spanWidth + paddingRight, paddingTop + boundVertical + paddingBottom))

        val contentBounds = holder.using(obtainContentRect())
        val playRange = holder.using(obtainSelectionRect())
        // Expanded after creation and registered afterwards, so the pooled rect is still recycled
        // with the rest. It grows by the handle width on each side and by the border thickness
        // vertically.
        val rangeThumb = obtainSelectionRect()
        rangeThumb.expandXY(timeLineRangeThumbWidth, timeLineRangeBorderThickness)
        holder.using(rangeThumb)
        val timeLineRangeThumb = holder.using(obtainTimeThumbRect())
        // Mark centered on the left handle, halfway between the selection edge and the outer thumb
        // edge; markEnd mirrors it on the right.
        val markStart = holder.using(acquire(
                (playRange.left + rangeThumb.left) / 2,
                rangeThumb.centerY()))
        val markEnd = holder.using(acquire(
                (playRange.right + rangeThumb.right) / 2,
                rangeThumb.centerY()))

        val frameHeight = contentBounds.height()
        // How many tiles of the target aspect fit across the content. Example: width 1000 and
        // height 44 with aspect 15/44 give 15 px tiles, so about 66.7 fit.
        val fittingFrames = contentBounds.width() / (targetFrameImageAspect * frameHeight)
        val totalFrameCount = totalFrameCount
        // Roughly the number of video frames per tile at zoom 1, stepped by snapToStep. frameWidth
        // below is the tile count for the whole video at the stepped zoom, and singleFrameDistance
        // is one tile's width in pixels.
        val frameCount = (totalFrameCount / fittingFrames).roundToInt().snapToStep()
        val zoomSteps = timeViewZoom.roundToInt().snapToStep()
        val frameWidth = totalFrameCount / max(frameCount, 1) * zoomSteps
        val singleFrameDistance = timeViewZoom * contentBounds.width() / frameWidth

        val videoDuration = videoDurationInNanoseconds

        // Left pixel bound of drawable tiles: time 0 or the minimum visible time, whichever maps
        // further right.
        val minV = max(timeToX(0L), timeToX(minVisibleTimeInNano))
        val lastFrameV = timeToX(videoDuration)
        // The max bound is ignored when it maps to -1 or less, which leaves maxV at the last
        // frame.
        val maxVisibleV = timeToX(maxVisibleTimeInNano).takeIf { it > -1f }
        val maxV = min(lastFrameV, maxVisibleV ?: Float.MAX_VALUE)
        // When scrolled left of the view, tiles start at the negative remainder so that the tile
        // grid stays aligned to time while panning.
        val preClippedV = if (minV < 0) {
            minV % singleFrameDistance
        } else minV

        // Source rect of the bitmap, recycled together with the holder.
        val floatRect = RectPool.obtain()
        val floatRectHolder = PooledHolder.obtain()
        floatRectHolder.wrapped = floatRect
        holder.using(floatRectHolder)
        val bitmapRect = holder.using(PooledRect.obtainWithBounds(preClippedV,
                contentBounds.top, singleFrameDistance + preClippedV, contentBounds.bottom))

        val hasSelectedVideo = selectedVideo != null
        val loadedThumbs = frameBitmaps
        val keys = tempFrameKeys

        // Thumbnails go into their own layer so that the DST_IN dimming in the finally block
        // touches only them and not the handles drawn later.
        if (frameWidth > 0 && videoDurationInNanoseconds > 1L) {
            canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG)

            // Snapshot of the pending request keys, taken under the lock; the loop below works on
            // this copy without holding frameLock.
            keys.clear()
            frameLock.withLock {
                keys.addAll(loadedThumbs.keys)
            }

            try {
                // Steps one tile at a time from the aligned start to the right edge of the view.
                // The continue branches move bitmapRect before looping, so the loop keeps
                // advancing.
                while (bitmapRect.left < bounds.right) {
                    val time = xToTime(bitmapRect.left, false)
                    val percent = time.toDouble() * frameWidth / videoDuration

                    // Rounds to the nearest tile, then maps the tile to a frame number. Example:
                    // 300 frames, frameWidth 60 and time 2.5 s of 10 s give percent 15 and frame
                    // 75.
                    var bitmapNr = percent.roundToInt() * totalFrameCount / frameWidth

                    // Without a selected part, the composition part at this time decides which
                    // clip and which frame range the tile belongs to. When no part is found the
                    // tile is skipped.
                    val videoWithOffset = selectedVideo
                            ?: videoComposition.getPartAt(max(time, 1L), 0, ignoreTrim = true)
                    if (videoWithOffset == null) {
                        bitmapRect.offset(bitmapRect.width(), 0f)
                        continue
                    }
                    val boundRight = if (hasSelectedVideo) maxV else min(maxV, timeToX(videoWithOffset.endTime))

                    // A tile that sticks out past the start bound or the clip/visible end is
                    // clipped and handled as the clip's last tile.
                    val lastBitmapDraws = bitmapRect.left < minV || bitmapRect.right > boundRight

                    if (!hasSelectedVideo) {
                        val frames = totalFrameCount.toLong()
                        // Keeps the frame inside the current clip's frame span, so a tile at a
                        // clip seam does not show the neighbour clip. The lower bound is one frame
                        // past the clip start.
                        bitmapNr = bitmapNr.coerceIn(
                                (videoWithOffset.startTime * frames / videoDuration).toInt() + 1,
                                (videoWithOffset.endTime * frames / videoDuration).toInt())
                    }

                    // Marks this frame as still on screen, so its pending request is not released
                    // after the loop.
                    keys.remove(bitmapNr)
                    val bitmap1 = getFrameBitmap(bitmapNr) ?: ResourceUtils.emptyBitmap

                    if (bitmap1.isRecycled) {
                        bitmapRect.offset(bitmapRect.width(), 0f)
                        continue
                    }

                    // Size reads fall back to the current source rect if the bitmap throws, for
                    // example when it was recycled in the meantime.
                    val bitmapWidth = try {
                        bitmap1.width
                    } catch (e: Exception) {
                        floatRect.width()
                    }
                    val bitmapHeight = try {
                        bitmap1.height
                    } catch (e: Exception) {
                        floatRect.height()
                    }
                    if (bitmapWidth != floatRect.width() || bitmapWidth != floatRect.height()) {
                        // Recomputes the source rect with fitInto and the crop flag: the tile's
                        // rounded pixel size is fitted into the bitmap size, and the result is
                        // rounded into floatRect.
                        val scaledRect = PooledRect.POOL.obtainFor(holder) as PooledRect
                        PooledRect.fitInto(
                                scaledRect,
                                bitmapRect.width().roundToInt().toDouble(),
                                bitmapRect.height().roundToInt().toDouble(),
                                bitmapWidth.toDouble(),
                                bitmapHeight.toDouble(),
                                true)
                        scaledRect.round(floatRect)
                    }

                    val paint = fillPaint
                    if (lastBitmapDraws) {
                        val bitmapRectClipped = PooledRect.obtainCopy(holder, bitmapRect)
                        bitmapRectClipped.setLeftClamped(max(bitmapRectClipped.left, minV))
                        bitmapRectClipped.setRightClamped(min(bitmapRectClipped.right, boundRight))
                        // The layer bounds clip the draw, so only the in-range part of the tile
                        // shows.
                        canvas.saveLayer(bitmapRectClipped, null, Canvas.ALL_SAVE_FLAG)
                        try {
                            canvas.drawBitmap(bitmap1, floatRect, bitmapRect, paint)
                        } catch (e: Exception) {
                        } finally {
                            canvas.restore()
                        }

                        // If the tile started before the clip end, the next tile is placed right
                        // at that end, so the next clip's tiles begin exactly at the seam.
                        if (bitmapRect.left < boundRight) {
                            bitmapRect.offsetTo(boundRight, bitmapRect.top)
                            continue
                        }
                        // Jump to the next clip, if it starts after the current one.
                        val videoEnding = selectedVideo
                                ?: videoComposition.getPartAt(max(time, 1L), 1, ignoreTrim = true)
                        // Jumps forward to the next clip's start plus one pixel when it begins
                        // after this one. Otherwise nothing more is drawable and the loop stops.
                        if (videoEnding != null && videoEnding.startTime >= videoWithOffset.endTime) {
                            bitmapRect.offsetTo(timeToX(videoEnding.startTime) + 1, bitmapRect.top)
                            continue
                        }
                        break
                    }

                    try {
                        canvas.drawBitmap(bitmap1, floatRect, bitmapRect, paint)
                    } catch (e: Exception) {
                    }
                    bitmapRect.offset(bitmapRect.width(), 0f)
                }
            } finally {
                // Runs even if drawing failed partway. It dims the regions left and right of the
                // selection, then restore composites the thumbnail layer onto the canvas.
                if (drawOutsideSelectedArea) {
                    val leftOutside = PooledRect.obtainCopy(holder, bounds)
                    leftOutside.setRightClamped(playRange.left)
                    canvas.drawRect(leftOutside, outside)
                    val rightOutside = PooledRect.obtainCopy(holder, bounds)
                    rightOutside.setLeftClamped(playRange.right)
                    canvas.drawRect(rightOutside, outside)
                }
                canvas.restore()
            }
        }

        // Release the thumbnail requests of frames, which are not visible anymore.
        frameLock.withLock {
            val releasedKeys = ArrayList<Int>()
            for ((key, request) in loadedThumbs) {
                if (keys.contains(key)) {
                    request.close()
                    releasedKeys.add(key)
                }
            }
            for (key in releasedKeys) {
                loadedThumbs.remove(key)
            }
        }

        // The handles are drawn as a filled rounded rect in their own layer. Clearing the play
        // range out of it leaves a frame, and that erase cannot reach the thumbnails below.
        canvas.saveLayer(rangeThumb, null, Canvas.ALL_SAVE_FLAG)
        if (controlsEnabled) {
            val timeLineRangeThumbPaint = rangeThumbPaint
            // Full-video selection uses its own color. Otherwise the color either blends
            // continuously toward the limit color or switches once the fade fraction is above 0.9.
            if (hasDefaultValues) {
                timeLineRangeThumbPaint.color = timeLineRangeThumbHasDefaultColor
            } else if (interpolateIndicatorColor) {
                val color1 = timeLineRangeThumbColor
                val finalColor = timeLineRangeThumbLimitReachedColor
                val percent = getLimitReachedFraction()

                val color2 = Color.red(color1)
                val color3 = Color.red(finalColor)
                val color4 = Color.green(color1)
                val color5 = Color.green(finalColor)
                val color6 = Color.blue(color1)
                val color7 = Color.blue(finalColor)
                val color8 = Color.alpha(color1)
                val color9 = Color.alpha(finalColor)
                // Channel-wise linear blend. Example: from opaque black to opaque red at 0.5 gives
                // red 127.5, which rounds to 128.
                val a = percent.coerceIn(0F, 1F)
                val al = (color9 - color8) * a + color8
                val col1 = (color3 - color2) * a + color2
                val col2 = (color5 - color4) * a + color4
                val col3 = (color7 - color6) * a + color6

                timeLineRangeThumbPaint.color = Color.argb(al.roundToInt(), col1.roundToInt(), col2.roundToInt(), col3.roundToInt())

            } else {
                if (getLimitReachedFraction() > 0.9) {
                    timeLineRangeThumbPaint.color = timeLineRangeThumbLimitReachedColor
                } else {
                    timeLineRangeThumbPaint.color = timeLineRangeThumbColor
                }
            }

            canvas.drawRoundRect(rangeThumb, radius, radius, timeLineRangeThumbPaint)
            canvas.drawRect(playRange, clearPaint)
        }

        // Drawn after the clear with DST_OVER, so it fills the hole behind the frame. This only
        // happens when a non-default range is selected.
        if (drawSelectedArea) {
            canvas.drawRect(playRange, selectedAreaPaint)
        }
        canvas.restore()

        // Both marks are hidden when controls are disabled.
        val thumbRRect = markStart.let { if (controlsEnabled) it else null }
        val thumbLRect = markEnd.let { if (controlsEnabled) it else null }

        // Draws two vertical lines at the mark's left and right edges, inset by half the stroke so
        // the strokes stay inside the mark rect. The color blends like the handle color but uses
        // the mark colors.
        fun PooledRect.render() {
            val lineWidth = rangeThumbMarkPaint.strokeWidth / 2f
            if (interpolateIndicatorColor) {
                val color1 = timeLineRangeThumbMarkColor
                val finalColor = timeLineRangeThumbMarkLimitColor

                val percent = getLimitReachedFraction()

                val color2 = Color.red(color1)
                val color3 = Color.red(finalColor)
                val color4 = Color.green(color1)
                val color5 = Color.green(finalColor)
                val color6 = Color.blue(color1)
                val color7 = Color.blue(finalColor)
                val color8 = Color.alpha(color1)
                val color9 = Color.alpha(finalColor)
                val a = percent.coerceIn(0F, 1F)
                val al = (color9 - color8) * a + color8
                val col1 = (color3 - color2) * a + color2
                val col2 = (color5 - color4) * a + color4
                val col3 = (color7 - color6) * a + color6

                rangeThumbMarkPaint.color = Color.argb(al.roundToInt(), col1.roundToInt(), col2.roundToInt(), col3.roundToInt())

            } else {
                rangeThumbMarkPaint.color = timeLineRangeThumbMarkColor
            }
            canvas.drawLine(left + lineWidth, top, left + lineWidth, bottom,
                    rangeThumbMarkPaint)
            canvas.drawLine(right - lineWidth, top, right - lineWidth, bottom,
                    rangeThumbMarkPaint)
        }
        thumbRRect?.render()
        thumbLRect?.render()

        // Only a positive duration is labeled; an inverted range clamps to 0 and is skipped.
        if (advancedInformationMode && controlsEnabled) {
            val durationForLabel = max(endTimeInNanoseconds - startTimeInNanoseconds, 0L)
            if (durationForLabel > 0L) {
                val duration = formatTime(durationForLabel)
                val drawableFont = drawableFont
                val pixelDensity = density

                val textBounds = PooledRect.obtain()
                val textPaint = drawableFont.textPaint.value
                textPaint.textSize = 12 * pixelDensity
                textPaint.textAlign = Paint.Align.LEFT
                // The label is measured from its glyph path bounds. These bounds are relative to
                // the baseline origin, so translating by -left and -top below aligns the label
                // box.
                textPaint.getTextPath(duration, 0, duration.length, 0f, 0f, drawableFont.path.value)
                drawableFont.path.value.computeBounds(textBounds, true)
                holder.using(textBounds)

                val mBounds = PooledRect.obtain()
                mBounds.copyFrom(textBounds)
                val padding = 8 * pixelDensity
                mBounds.expandXY(padding, padding)
                holder.using(mBounds)

                canvas.save()
                try {
                    // Right-aligns the label to the selection end or the view edge, whichever is
                    // further left, and tops it at the selection top.
                    canvas.translate(min(playRange.right, bounds.right) - mBounds.width() - mBounds.left, playRange.top - mBounds.top)
                    canvas.drawRect(mBounds, durationBackgroundPaint)
                    canvas.drawText(duration, 0f, 0f, drawableFont.textPaint.value)
                } finally {
                    canvas.restore()
                }
            }
        }

        // The playhead is hidden while a handle or the whole range is dragged.
        if (currentDraggingThump == MarkerType.TIME || currentDraggingThump == null) {
            canvas.drawRoundRect(timeLineRangeThumb, timeLineRangeThumb.width(), timeLineRangeThumb.width(), thumbPaint)
        }

        // Keeps redrawing while the limit color is still fading.
        if (getLimitReachedFraction() > 0.0001f) {
            postInvalidate()
        }

        holder.recycle()
    }

    /**
     * The thumbnail generator is acquired once and kept for later attachments; the post redraws
     * after the view is fully attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (thumbnailGenerator == null) {
            thumbnailGenerator = VideoThumbnailGenerator.acquire()
        }

        post {
            invalidate()
        }
    }

    /**
     * On API 29+, the left and right system-gesture inset strips are excluded, so that drags near
     * the screen edges reach the handles instead of the system gesture.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val gestureInsets: Insets = rootView.rootWindowInsets.systemGestureInsets
            gestureExclusionRects[0].set(0, 0, gestureInsets.left, height)
            gestureExclusionRects[1].set(width - gestureInsets.right, 0, width, height)
            setSystemGestureExclusionRects(gestureExclusionRects)
        }
    }

    /**
     * Returns the best cached thumbnail for a global frame number and requests a new one when
     * needed. Example: frame 75 at 30 fps maps to 75 s / 30 = 2.5 s. Without a selected part, that
     * time is converted into the owning clip's source time.
     */
    private fun getFrameBitmap(currentFrame: Int): Bitmap? {
        val frameNumber = currentFrame.toLong()
        var frameTime = frameNumber.convertTime(TimeUnit.SECONDS, TimeUnit.NANOSECONDS) / frameRate
        val currentSelectedVideo = selectedVideo
        val videoSource: VideoSource
        if (currentSelectedVideo != null) {
            videoSource = currentSelectedVideo.videoSource
        } else {
            val clip = videoComposition.getPartAt(frameTime, 0, ignoreTrim = true) ?: return null
            frameTime = clip.toSourceTime(frameTime)
            videoSource = clip.videoSource
        }
        val timeIndexedBufferCache = bitmapCaches[videoSource]

        // Looking the entry up refreshes its last access time.
        read.read {
            timeIndexedBufferCache?.getFloorEntry(frameTime)
        }

        // Request a thumbnail, if there is no usable cached bitmap.
        val needToRequest = read.read {
            if (timeIndexedBufferCache != null) {
                val bitmap = timeIndexedBufferCache.getFloorEntry(frameTime)?.bitmap as Bitmap?
                !(bitmap != null && !bitmap.isRecycled && !frameBitmaps.containsKey(currentFrame))
            } else {
                true
            }
        }

        if (needToRequest) {
            // A new request replaces any stored one for the same frame, and the replaced Closeable
            // is closed so it does not stay open.
            frameLock.withLock {
                thumbnailGenerator?.requestThumbnail(videoSource, frameTime, height, height,
                        frameNumber, frameReadyCallback)
                        ?.let { frameBitmaps.put(currentFrame, it)?.close() }
            }
        }

        // draw preview if it exists
        val entry = read.read {
            // The closest cached bitmap is returned, even one for another time, so a tile shows a
            // nearby frame until the exact one arrives.
            bitmapCaches[videoSource]?.getClosestEntry(frameTime)
        }
        return entry?.bitmap as Bitmap?
    }

    /**
     * Zoom and offset depend on the pixel span, so they are reapplied at once without animation.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        zoomToRange(animate = false)
    }

    /**
     * DOWN picks a marker and starts the drag loop, UP finishes the seek, and every other action
     * moves the chosen marker. A drag consumes the event; otherwise it falls through to super.
     * Touches are ignored while the video is 1 ns or shorter.
     */
    override fun onTouchEvent(rawEvent: MotionEvent): Boolean {
        val holder = PooledHolder.obtain()
        val wasDragged: Boolean

        if (videoDurationInNanoseconds > 1L) {
            val evtHandler = holder.using(TouchEvent.obtain(rawEvent, TouchEvent.tempMatrix, false))
            if (rawEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                // The range at touch-down; SCROLL drags offset from it, and edge auto-scroll
                // scales its speed by it.
                dragStartTimeInNanoseconds = startTimeInNanoseconds
                dragDurationInNanoseconds = endTimeInNanoseconds - startTimeInNanoseconds

                // Hit tests in priority order: start handle, end handle, then playhead. A miss
                // scrolls the range when auto-zoom is on and controls are enabled. Without
                // auto-zoom, any other touch moves the playhead.
                wasDragged = run {
                    if (controlsEnabled) {
                        val startRect = obtainSelectionRect()
                        // Start hit area: a handle-wide strip left of the selection, enlarged by
                        // the touch offset on all sides.
                        startRect.setRightClamped(startRect.left)
                        startRect.setLeftClamped(startRect.left - timeLineRangeThumbWidth)
                        holder.using(startRect)
                        startRect.expand(timeLineRangeThumbTouchOffset)
                        if (evtHandler.isInside(startRect, null)) {
                            currentDraggingThump = MarkerType.START
                            return@run true
                        }
                    }
                    if (controlsEnabled) {
                        val endRect = obtainSelectionRect()
                        endRect.setLeftClamped(endRect.right)
                        endRect.setRightClamped(timeLineRangeThumbWidth + endRect.right)
                        holder.using(endRect)
                        endRect.expand(timeLineRangeThumbTouchOffset)
                        if (evtHandler.isInside(endRect, null)) {
                            currentDraggingThump = MarkerType.END
                            return@run true
                        }
                    }
                    if (autoZoomEnabled) {
                        val thumbRect = holder.using(obtainTimeThumbRect())
                        thumbRect.expand(timeLineRangeThumbTouchOffset)
                        if (!evtHandler.isInside(thumbRect, null)) {
                            if (controlsEnabled) {
                                currentDraggingThump = MarkerType.SCROLL
                                true
                            } else {
                                currentDraggingThump = null
                                false
                            }
                        } else {
                            currentDraggingThump = MarkerType.TIME
                            true
                        }
                    } else {
                        currentDraggingThump = MarkerType.TIME
                        true
                    }
                }

                // Starts the self-reposting update loop; it stops once currentDraggingThump is
                // null again.
                updateDragging(System.currentTimeMillis())

                // Show tooltip over thump
                if (wasDragged) {
                    // A fresh tooltip is hung in the activity's content view and anchored to this
                    // view; updateDragging fills in its text and position.
                    tooltip?.unhang()
                    val container = rootView.findViewById<ViewGroup>(android.R.id.content)
                    val tmp = ThumbBubbleView(context)
                    tmp.text = ""
                    ThumbBubbleView.hangIn(tmp, container)
                    tmp.anchorView = this
                    tooltip = tmp

                    val videoState = videoState
                    val handled = currentDraggingThump != null && pauseWhenSeeking
                    // Renderer settings are kept for every drag except moving the playhead.
                    val shouldKeepSettings = currentDraggingThump != MarkerType.TIME
                    if (videoState.playing) {
                        if (handled) {
                            videoState.playbackTimer.setPosition(videoState.playbackTimer.currentPosition)
                        } else {
                            val clock = videoState.playbackTimer
                            clock.setPosition(clock.currentPosition)
                        }
                    }
                    videoState.seeking = true
                    videoState.keepRendererSettings = shouldKeepSettings

                    videoState.dispatchEvent("VideoState.SEEK_START", false)
                }

            } else if (evtHandler.isActionUp()) {
                tooltip?.unhang()
                tooltip = null
                currentDraggingThump?.let { event ->
                    val videoState = videoState
                    videoState.seeking = false
                    videoState.keepRendererSettings = false
                    videoState.syncPlayback()

                    videoState.dispatchEvent("VideoState.SEEK_STOP", false)

                    onSeekDone(event)
                    currentDraggingThump = null
                }

                zoomToRange(animate = true)
                // Current dragging event finished.
                wasDragged = false
            } else {
                val playRange = holder.using(obtainContentRect())
                val pos = holder.using(evtHandler.getDiff())
                // Nanoseconds per content pixel of the range at touch-down; the Long divided by
                // the Float width yields a Float.
                val timePerPixel = dragDurationInNanoseconds / playRange.width()

                val xOffset = playRange.left - accelerationOffset
                val xOffset2 = accelerationOffset + playRange.right

                val posX = pos.currentX
                // Speed grows with distance past the edge margin, at least 1 ns/s. Example: 5 s
                // over 1000 px is 5e6 ns/px, and 10 px past the margin gives 10 * 5e6 * 20 = 1e9
                // ns per second.
                autoZoomScrollSpeed = when {
                    posX < xOffset -> -max((xOffset - posX) * timePerPixel * 20, 1F)
                    posX > xOffset2 ->
                        max((posX - xOffset2) * timePerPixel * 20, 1F)
                    else -> 0F
                }.roundToLong()

                val cordX = xToTime(pos.currentX, true)
                val thump = currentDraggingThump
                if (thump != null) {
                    when (thump) {
                        MarkerType.SCROLL -> {
                            val deltaX = pos.xDiff
                            // The horizontal finger delta in time units. The sign flips when
                            // auto-zoom is off, and the new start never goes below 0 while the
                            // duration stays fixed.
                            val timeDelta = ((if (!autoZoomEnabled) -deltaX else deltaX) * maxVisibleDurationInNano /
                                    (timeViewZoom * spanWidth)).roundToLong()
                            val newStart = max(dragStartTimeInNanoseconds - timeDelta, 0L)
                            setStartAndDuration(newStart, dragDurationInNanoseconds)
                            currentTimeInNanoseconds = startTimeInNanoseconds
                            // Refits at once so the view follows the moved range during the drag.
                            zoomToRange(animate = false)
                        }
                        MarkerType.START -> {
                            startTimeInNanoseconds = cordX
                            // The playhead follows whichever handle is dragged, using the value
                            // the setter actually kept.
                            currentTimeInNanoseconds = startTimeInNanoseconds
                        }
                        MarkerType.TIME -> currentTimeInNanoseconds = cordX
                        MarkerType.END -> {
                            endTimeInNanoseconds = cordX
                            currentTimeInNanoseconds = endTimeInNanoseconds
                        }
                    }
                    wasDragged = true
                } else {
                    // No marker was chosen on DOWN: the playhead goes 1 ns before the touched time
                    // and the event is not consumed.
                    currentTimeInNanoseconds = cordX - 1L
                    wasDragged = false
                }
            }
        } else {
            wasDragged = false
        }

        postInvalidate()
        val result = wasDragged || super.onTouchEvent(rawEvent)
        holder.recycle()
        return result
    }

    /**
     * Called about once per frame during a drag with the time of the previous call. It
     * auto-scrolls the dragged handle, records limit hits and updates the tooltip. Example: 1e9
     * ns/s over 16 ms moves 1e9 / (1000 / 16) = 1.6e7 ns.
     */
    fun updateDragging(lastTime: Long) {
        val currentTime = System.currentTimeMillis()
        val thump = currentDraggingThump
        if (thump == MarkerType.START || thump == MarkerType.END) {
            val value = autoZoomScrollSpeed
            val realTimeDiff = currentTime - lastTime
            if (autoZoomEnabled && realTimeDiff > 0L && value != 0L) {
                val xMove = (value / (1000f / realTimeDiff)).roundToLong()

                // A negative speed extends the start to the left, a positive one extends the end
                // to the right.
                if (xMove < 0L) {
                    startTimeInNanoseconds += xMove
                } else {
                    endTimeInNanoseconds += xMove
                }

                // Clamps the view offset so the dragged edge stays rubberBandOffset pixels inside
                // the view. The lower bound is the start minus that margin in time, and the upper
                // bound puts the end that margin from the right edge.
                timeViewOffset = (timeViewOffset + xMove).coerceIn(
                        startTimeInNanoseconds - (rubberBandOffset * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong(),
                        endTimeInNanoseconds - ((spanWidth - rubberBandOffset) * maxVisibleDurationInNano / (spanWidth * timeViewZoom)).roundToLong()
                )
            }
        }

        val timeEvent = tooltip
        val time = when (currentDraggingThump) {
            MarkerType.SCROLL -> startTimeInNanoseconds
            MarkerType.START -> startTimeInNanoseconds
            MarkerType.TIME -> currentTimeInNanoseconds
            MarkerType.END -> endTimeInNanoseconds
            null -> -1L
        }
        val duration = trimDurationInNanoseconds

        // Limit checks use a 1 ns tolerance and apply only when checkLimits is on and no single
        // part is selected. The video start and end checks always apply.
        val isLessThanValidMinimum = checkLimits && selectedVideo == null && duration < trimSettings.minTrimLength
        val isCurrentMinTime = checkLimits && selectedVideo == null && duration <= trimSettings.minTrimLength + 1L
        val isCurrentMaxTime = checkLimits && selectedVideo == null && duration >= trimSettings.maxTrimLength - 1L
        val isCurrentVideoStart = startTimeInNanoseconds <= 0L
        val isCurrentVideoEnd = endTimeInNanoseconds >= videoDurationInNanoseconds
        // The start handle hits a limit at the video start or at the min/max length, and the end
        // handle likewise at the video end. Other drags hit a limit at either video edge. A
        // full-video selection never counts.
        val limitReached = !hasDefaultValues && when (currentDraggingThump) {
            null -> false
            MarkerType.START -> isCurrentVideoStart || isCurrentMinTime || isCurrentMaxTime
            MarkerType.END -> isCurrentVideoEnd || isCurrentMinTime || isCurrentMaxTime
            else -> isCurrentVideoStart || isCurrentVideoEnd
        }

        setLimitReached(limitReached)

        if (timeEvent != null) {
            val density = density
            val draggingThump = currentDraggingThump
            // The min/max label shows while the dragged handle sits at a length limit, unless it
            // is also at its video edge and at the max length.
            if ((isCurrentMinTime || isCurrentMaxTime) &&
                    (draggingThump == MarkerType.START && (!isCurrentVideoStart || !isCurrentMaxTime) ||
                            draggingThump == MarkerType.END && (!isCurrentVideoEnd || !isCurrentMaxTime))) {
                val text = if (isCurrentMinTime) {
                    if (showTimeInMinLabel) {
                        val minDurationString = DurationFormatter.formatDuration(trimSettings.minTrimLength, TimeUnit.NANOSECONDS)
                        context.getString(2132018076, minDurationString)
                    } else {
                        context.getString(2132018076)
                    }
                } else {
                    if (showTimeInMaxLabel) {
                        val maxDurationString = DurationFormatter.formatDuration(trimSettings.maxTrimLength, TimeUnit.NANOSECONDS)
                        context.getString(2132018075, maxDurationString)
                    } else {
                        context.getString(2132018075)
                    }
                }
                timeEvent.text = text
                // The tooltip sits at the marker's x, 5 dp above the view.
                timeEvent.updatePosition(timeToX(time), -5 * density)
            } else if (isLessThanValidMinimum && currentDraggingThump != MarkerType.TIME) {
                timeEvent.text = context.getString(2132018078)
                timeEvent.updatePosition(timeToX(time), -5 * density)
            } else if (time >= 0L) {
                timeEvent.text = formatTime(time)
                timeEvent.updatePosition(timeToX(time), -5 * density)
            }
        }

        // Keep updating while a thump is dragged
        if (currentDraggingThump != null) {
            // Reposts itself with this call's time, so the next run measures the real time elapsed
            // for the auto-scroll step.
            post {
                updateDragging(currentTime)
            }
        }
    }

    /**
     * Fits the selection to the full width: zoom is the video length divided by the selection
     * length, and the offset is the start. Example: a 60 s video with a 15 s selection gives zoom
     * 4. A running animation is cancelled first, so two never compete.
     */
    fun zoomToRange(animate: Boolean) {
        if (autoZoomEnabled) {
            zoomAnimator?.cancel()
            val durationNanos = max(endTimeInNanoseconds - startTimeInNanoseconds, 1L)
            val zoom = videoDurationInNanoseconds.toFloat() / durationNanos
            val offset = startTimeInNanoseconds

            if (animate) {
                zoomAnimator = AnimatorSet().apply {
                    // Animated by name through the public timeViewZoom setter. The private offset
                    // is animated with a LongEvaluator, and both run together over 500 ms after a
                    // 100 ms delay.
                    val zoomAnimation = ObjectAnimator.ofFloat(this@TrimSlider, "timeViewZoom", timeViewZoom, zoom).apply {
                        interpolator = AccelerateDecelerateInterpolator()
                    }
                    val offsetAnimation =
                            ValueAnimator.ofObject(LongEvaluator(), timeViewOffset, offset).apply {
                                addUpdateListener { timeViewOffset = it.animatedValue as Long }
                                interpolator = DecelerateInterpolator()
                            }

                    playTogether(zoomAnimation, offsetAnimation)

                    duration = 500L
                    startDelay = 100L
                }.also { it.start() }
            } else {
                timeViewZoom = zoom
                timeViewOffset = offset
            }
        }
    }

    /**
     * Under the write lock, drops caches whose source is no longer used by a composition video,
     * then animates the view to the current range. Caches are kept while a single part is
     * selected.
     */
    fun releaseUnusedFrames() {
        val bitmapCaches = bitmapCaches
        if (selectedVideo == null) {
            read.write {
                val toRelease = ArrayList(bitmapCaches.keys)
                for (video in videoComposition.videosValue) {
                    toRelease.remove(video.videoSource)
                }
                for (source in toRelease) {
                    bitmapCaches.remove(source)
                }
            }
        }
        zoomToRange(animate = true)
    }
}
