/*
 * Renders one text sticker layer. It lays out the settings' text, draws the text into a GL canvas
 * texture and puts that texture on screen with a colour-matrix shader. On the UI side it draws
 * snap guides and the handle frame, and turns touch gestures into new position, size and rotation
 * values. Geometry starts in TextLayerSettings and passes through buildLayerRect, which wraps the
 * normalized values into a pooled TransformedVector, and then into computeTextBounds,
 * computeLayerBounds and createTextMatrix. onUpdateBounds must run first, because it sets the
 * transformation and isInitialized, and updateTextLayout does nothing without them. Pooled rects,
 * matrices and vectors are taken per call and returned with recycle2, or chained onto a
 * PooledHolder that is recycled once.
 */
package app.editor2

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.opengl.GLES20
import android.util.Log
import base.SetupInit
import ze.TextStickerConfig
import ui.handles.GuideFrame
import ui.handles.CornerHandle
import glcanvas.GlLayerRect
import glcanvas.GlMath
import glcanvas.GlSetup
import guides.GuideRenderer
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.utils.ThreadUtils
import app.live.functions.NoArgFunction
import ly.img.android.pesdk.utils.TouchEvent as e0_2
import ly.img.android.pesdk.utils.TransformedVector as l0_2
import ly.img.android.pesdk.backend.model.state.LoadState
import ly.img.pool.PooledHolder
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import programs.GlProgramStickerDraw
import app.render.request.RenderEvent as RenderRequest
import app.render.request.Request
import model.ImageSize
import snap.snapTo
import snap.snapToPoints
import app.settingslist.LayerRenderer
import app.settingslist.SettingsEventListener
import app.settingslist.StateHandler
import text.TextLayoutData
import text.TextLayoutInfo
import app.media.render.CanvasTexture as GlCanvasTexture
import java.util.concurrent.locks.ReentrantLock
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * The renderer adds itself to the settings' listeners in onAttachedToUI and removes itself in
 * onDetachedFromUI, both under a lock on the settings object.
 */
class TextLayerRenderer(stateHandler: StateHandler, val settings: TextLayerSettings) :
    SpriteLayerBase(stateHandler, settings), LayerRenderer, SettingsEventListener {
    /**
     * Resolved on first use and then cached. onUpdateBounds reads it to compare the image flip
     * with the layer's mirror flag, and renderLayer reads it for the transformed image rect.
     */
    val transformLazy = lazy { getSurfaceArea().getStateModel(TransformSettings::class.java) }
    val spriteLazy = lazy { getSurfaceArea().getStateModel(SpriteLayerSettings::class.java) }
    /**
     * Frame centre in destination coordinates. It is captured when a guide or corner handle is
     * grabbed, and on each later move, while isDragging is set, it is put back as the pointer's
     * virtual point.
     */
    var savedX: Float = 0f
    var savedY: Float = 0f
    /**
     * True while a width resize through the guide handle is in progress. It sends move events to
     * the resize branch of onMotionEvent instead of the move, scale and rotate branch.
     */
    var isSnapping: Boolean = false
    /**
     * True after a guide or corner handle was hit. It keeps the pointer's virtual point at savedX
     * and savedY, and it counts as multi-touch when deciding whether to show the rotation guide.
     */
    var isDragging: Boolean = false
    /**
     * Set at the end of onUpdateBounds. Until then updateTextLayout returns at once and
     * resetDirtyState returns false.
     */
    var isInitialized: Boolean = false
    /**
     * Together with preview mode, this decides whether renderLayer draws at all. It is cleared
     * when the GL texture turns out to have no content.
     */
    var needsRedraw: Boolean = false

    /**
     * Set instead of relaying out when updateTextLayout is called without force while isUpdating
     * is still set.
     */
    @Volatile var pendingRedraw: Boolean = false

    /**
     * Marks a texture update in progress. updateTexture clears it when no rebuild is needed, and
     * resetDirtyState and resetTexture also clear it.
     */
    @Volatile var isUpdating: Boolean = false

    /**
     * Scratch vectors reused across events. frameRect holds the geometry read from settings when a
     * touch is consumed. textRect is the working copy that moves are applied to before being
     * written back. transformRect is the reference for a width resize.
     */
    val textRect: l0_2 = l0_2()
    val frameRect: l0_2 = l0_2()
    val transformRect: l0_2 = l0_2()
    /**
     * Raised by onUpdateBounds each time the surface transformation is refreshed.
     */
    var needsBoundsUpdate: Boolean = true

    /**
     * Evaluated once. Every geometry helper below passes its width and height as the context size
     * of a TransformedVector.
     */
    val lazyRenderSize = lazy { getSurfaceArea().getStateModel(LoadState::class.java).size }

    /**
     * Width and height of the drawn texture, clamped to 128..2048. A zero in textureSize means
     * there is no texture yet, which forces updateTexture to rebuild. pendingTextureSize gets the
     * same values whenever a rebuild starts.
     */
    val pendingTextureSize: IntArray = intArrayOf(0, 0)
    val textureSize: IntArray = intArrayOf(0, 0)

    /**
     * Shared layout state. updateTextLayout, onUpdateBounds and the resize gesture change its
     * paint, text and box width. computeTextBounds and renderLayer read its layoutInfo off the
     * main thread.
     */
    val textLayout: TextLayoutData = TextLayoutData()

    /**
     * Reused by drawTextLines, which sets its colour to the sticker's background colour before
     * each fill.
     */
    val backgroundPaint: Paint = Paint()
    val guides: GuideFrame = GuideFrame()
    /**
     * Built from the companion constants. It holds the guide visibility flags that onMotionEvent
     * sets and draw reads, as well as the snap switches, threshold, steps and paints.
     */
    val snapping: GuideRenderer = GuideRenderer(
        SNAP_THRESHOLD,
        GUIDE_RATIO_LEFT,
        GUIDE_RATIO_TOP,
        GUIDE_RATIO_RIGHT,
        GUIDE_RATIO_BOTTOM,
        SNAP_VERTICAL,
        SNAP_HORIZONTAL,
        ROTATION_STEPS,
        stateHandler,
    )
    /**
     * The GL objects are created through SetupInit instead of directly in the constructor. The
     * texture starts at 1x1, and renderLayer resizes it to each request's region.
     */
    val glTexture: GlCanvasTexture by SetupInit(this) { GlCanvasTexture(1, 1) }
    private val glLayerRect: GlLayerRect by SetupInit(this) { GlLayerRect() }
    private val glProgramSticker: GlProgramStickerDraw by SetupInit(this) { GlProgramStickerDraw() }
    val lock: ReentrantLock = ReentrantLock()
    /**
     * updateTexture runs this task on the calling thread for synchronous updates, and otherwise
     * hands it to the task's c().
     */
    val updateTextureTask: UpdateTextureTask = UpdateTextureTask(
        "TextRenderer${System.identityHashCode(this)}${System.identityHashCode(null)}", 0, this
    )
    val renderTask: GroupedTask = GroupedTask(this, 1)
    /**
     * renderTaskDelayed is scheduled from the preview branch of renderLayer.
     */
    val renderTaskDelayed: GroupedTask = GroupedTask(this, 2)

    init {
        // The renderer is marked ready for rendering before the font loader, which is built around
        // this renderer, has its c() called.
        val fontLoader = FontLoadTask(
            "FontLoader_${System.identityHashCode(this)}${System.identityHashCode(null)}", 0, this
        )
        isReadyToRender = true
        fontLoader.c()
        Paint().isFilterBitmap = true
    }

    fun getRenderSize(): ImageSize = lazyRenderSize.value

    /**
     * Decides whether the text texture must be rebuilt. It skips when asynchronous updates are on
     * hold or the renderer is headless. Otherwise it rebuilds on the first call after a reset (a
     * zero dimension) or when either rounded side differs from the stored size by more than 128.
     * Example: with 512x256 stored, bounds of 600x300 differ by 88 and 44, so nothing happens;
     * 700x300 differs by 188 and sets the texture to 700x300.
     */
    fun updateTexture(synchronous: Boolean) {
        // && binds tighter than ||, so this reads as (asynchronous and held) or headless.
        if (!synchronous && holdTextureUpdates || isHeadlessRenderer) {
            isUpdating = false
        } else {
            val bounds = computeTextBounds(transformation)
            val newWidth = bounds.width().roundToInt()
            val newHeight = bounds.height().roundToInt()

            if ((synchronous || !holdTextureUpdates) && !isHeadlessRenderer) {
                // Sizes are clamped before being stored, so a text 50 px wide still gets a 128 px
                // texture and a very large one stops at 2048.
                val adjustedWidth = newWidth.coerceIn(128, 2048)
                val adjustedHeight = newHeight.coerceIn(128, 2048)
                // isEmpty covers the state left by resetDirtyState, resetTexture or
                // updateTextLayout, all of which zero textureSize.
                val isEmpty = !(textureSize[0] != 0 && textureSize[1] != 0)
                val widthChanged = 128 < abs(newWidth - textureSize[0])
                val heightChanged = 128 < abs(newHeight - textureSize[1])

                if (!isEmpty && !widthChanged && !heightChanged) {
                    isUpdating = false
                } else {
                    textureSize[0] = adjustedWidth
                    textureSize[1] = adjustedHeight
                    pendingTextureSize[0] = adjustedWidth
                    pendingTextureSize[1] = adjustedHeight

                    // Forced callers (updateTextLayout with force, and so initRender) run the task
                    // on the current thread. All other callers pass it to the task's c().
                    if (synchronous) {
                        updateTextureTask.run()
                    } else {
                        updateTextureTask.c()
                    }
                }
            }
            // bounds comes from the pool, so it is returned on both paths through this branch.
            bounds.recycle2()
        }
    }

    /**
     * Returns the padded text bounds, centred on the origin and scaled to the layer's source size,
     * as a pooled rect the caller must recycle. Layout units are chosen so that a source radius Y
     * of 1000 means scale 1. Example: layout bounds 0,0,800,200 with line height 100 become
     * -400,-100,400,100, grow by 20 to -420,-120,420,120, and with source radius Y 500 (scale 0.5)
     * end as -210,-60,210,60.
     */
    fun computeTextBounds(transformation: PooledMatrix): PooledRect {
        val layerRect = buildLayerRect(transformation)
        val scale = layerRect.getSourceRadiusY() / 1000f
        val isMainThread = ThreadUtils.isMainThread()
        val textBounds: PooledRect
        // On the main thread the live layout fills the rect. On other threads the bounds already
        // stored in layoutInfo are copied instead.
        if (isMainThread) {
            textBounds = PooledRect.obtain()
            textLayout.fillBounds(textBounds)
        } else {
            val layoutInfo = textLayout.layoutInfo
            textBounds = PooledRect.obtain()
            textBounds.set(layoutInfo.bounds)
        }
        // Layout bounds start at 0,0, so shifting them by half of right and bottom centres them on
        // the origin.
        textBounds.offset(-textBounds.right / 2, -textBounds.bottom / 2)
        // Adds padding of one fifth of the line height on every side.
        textBounds.expand(textLayout.lineHeight() / 5)
        textBounds.scale(scale)
        layerRect.recycle2()
        return textBounds
    }

    /**
     * Builds the source-space placement: translate to the layer position, mirror around it when
     * horizontally mirrored, then rotate around it. The caller owns the pooled matrix. renderLayer
     * and hitTest append a surface or request transformation after it.
     */
    fun createTextMatrix(): PooledMatrix {
        val layerRect = buildLayerRect(null)
        val matrix = PooledMatrix.obtain()
        matrix.postTranslate(layerRect.sourcePositionX, layerRect.sourcePositionY)
        if (settings.horizontalMirrored) {
            matrix.postScale(-1f, 1f, layerRect.sourcePositionX, layerRect.sourcePositionY)
        }
        matrix.postRotate(layerRect.getSourceRotation(), layerRect.sourcePositionX, layerRect.sourcePositionY)
        layerRect.recycle2()
        return matrix
    }

    /**
     * Gives the same padded text bounds as computeTextBounds, but scaled by the destination
     * (screen) radius and moved to the destination position. With rotated false the result is the
     * unrotated box at the layer centre, which draw rotates itself. With rotated true, mapRect
     * returns the axis-aligned box that encloses the rotated text.
     */
    fun computeLayerBounds(rotated: Boolean): PooledRect {
        val layerRect = buildLayerRect(transformation)
        val isMainThread = ThreadUtils.isMainThread()
        val textBounds: PooledRect
        if (isMainThread) {
            textBounds = PooledRect.obtain()
            textLayout.fillBounds(textBounds)
        } else {
            val layoutInfo = textLayout.layoutInfo
            textBounds = PooledRect.obtain()
            textBounds.set(layoutInfo.bounds)
        }
        val scale = layerRect.getDestinationRadiusY() / 1000f
        textBounds.offset(-textBounds.right / 2, -textBounds.bottom / 2)
        textBounds.expand(textLayout.lineHeight() / 5)
        textBounds.scale(scale)
        // The scaled rect is re-centred exactly, so mirroring and rotation turn around its middle.
        textBounds.offset(-textBounds.centerX(), -textBounds.centerY())
        val matrix = PooledMatrix.obtain()
        matrix.postTranslate(layerRect.destinationPositionX, layerRect.destinationPositionY)
        if (settings.horizontalMirrored) {
            matrix.postScale(-1f, 1f, layerRect.destinationPositionX, layerRect.destinationPositionY)
        }
        if (rotated) {
            matrix.postRotate(layerRect.getDestinationRotation(), layerRect.destinationPositionX, layerRect.destinationPositionY)
        }
        matrix.mapRect(textBounds)
        matrix.recycle2()
        layerRect.recycle2()
        return textBounds
    }

    /**
     * Wraps the settings' normalized position, width, text size and rotation into a pooled
     * TransformedVector sized to the render size. Every caller recycles it. A text size outside
     * MIN_SCALE..MAX_SCALE is clamped here, and the stored value is left unchanged.
     */
    fun buildLayerRect(transformation: PooledMatrix?): l0_2 {
        val layerRect = (l0_2.DEFAULT.obtain() as l0_2)
        layerRect.setTransformationForSize(transformation, getRenderSize().width, getRenderSize().height)

        val x = settings.normalizedXValue
        val y = settings.normalizedYValue
        val width = settings.stickerWidthValue
        val scale = settings.stickerTextSizeValue
            .coerceIn(TextLayerSettings.MIN_SCALE, TextLayerSettings.MAX_SCALE)
        layerRect.setSourceGeometry(x, y, width, scale, settings.rotationValue)
        return layerRect
    }

    /**
     * Brings the layer's mirror flag in line with the image flip. It toggles only when the two
     * differ, so a repeated call changes nothing, and it invalidates the flip and placement keys.
     */
    fun applyFlip(transformSettings: TransformSettings) {
        val horizontalMirrored = transformSettings.isHorizontalFlipped()
        val layer: SpriteLayerSettings = settings
        if (horizontalMirrored != layer.horizontalMirrored) {
            val flipped = !layer.horizontalMirrored
            layer.horizontalMirrored = flipped
            layer.invalidateKey("SpriteLayer.FLIP_HORIZONTAL")
            layer.invalidateKey("SpriteLayer.PLACEMENT_INVALID")
        }
    }

    /**
     * Lays out the text again after a settings change, then updates the texture and requests a
     * render. Without force, a call that arrives while isUpdating is set only marks pendingRedraw.
     * force is passed on to updateTexture as its synchronous flag.
     */
    fun updateTextLayout(force: Boolean) {
        if (!isInitialized) return

        if (isUpdating && !force) {
            pendingRedraw = true
        } else {
            isUpdating = true
            // Zeroing the stored size makes updateTexture treat the texture as empty and rebuild
            // it.
            textureSize[0] = 0
            textureSize[1] = 0

            val paint: Paint = textLayout.paint
            // A null font is compared against Typeface.DEFAULT, the same fallback that is assigned
            // below.
            val typefaceChanged = paint.typeface != (settings.stickerConfig.font?.getTypeface() ?: Typeface.DEFAULT)
            val textChanged = textLayout.text != settings.stickerConfig.text
            paint.textAlign = settings.stickerConfig.align

            // Same font and same text: a negative stickerWidthValue means no width has been set
            // yet, so the box is fitted to the text. Otherwise the text is wrapped into the stored
            // width.
            if (!typefaceChanged && !textChanged) {
                if (settings.stickerWidthValue < 0.0) {
                    fitFontSizeToBounds()
                } else {
                    layoutTextWithSize()
                }
            } else {
                // New font or new text: the cached layout is dropped and updated twice, once after
                // the paint change and once after the text change. ENABLED is true, so this branch
                // fits the box to the text.
                paint.typeface = settings.stickerConfig.font?.getTypeface() ?: Typeface.DEFAULT
                textLayout.layoutCache = null
                textLayout.updateLayout(ENABLED)
                textLayout.text = settings.stickerConfig.text
                textLayout.updateLayout(ENABLED)

                if (ENABLED) {
                    fitFontSizeToBounds()
                } else {
                    layoutTextWithSize()
                }
            }

            textLayout.applyLayout()
            updateTexture(force)
            requestRender()
        }
    }

    /**
     * Sets the box width to the measured text width, capped so the scaled box fits the width of
     * the surface area. It then stores the result as stickerWidthValue and dispatches the
     * bounding-box and placement events. Example: an area 1080 wide with source radius Y 500
     * (scale 0.5) allows 2160 layout units, so a text measuring 1500 gets box width 1500 and
     * destination radius 750.
     */
    fun fitFontSizeToBounds() {
        val layerRect = buildLayerRect(transformation)
        val matrix = transformation
        val renderWidth = getRenderSize().width
        val renderHeight = getRenderSize().height
        textRect.setTransformationForSize(matrix, renderWidth, renderHeight)
        val area = getSurfaceArea().getTransformedRect()
        val scale = layerRect.getSourceRadiusY() / 1000f
        val maxWidth = (area.width() / scale).roundToInt()
        textLayout.boxWidth = min(textLayout.measureWidth(), maxWidth)
        textRect.setDestinationRadius(textLayout.boxWidth * scale)
        area.recycle2()

        // The width is stored relative to the context scale, which is the form buildLayerRect
        // reads stickerWidthValue back in.
        val widthRatio = (textRect.getSourceRadius() / textRect.contextScale).toDouble()
        settings.stickerWidthValue = widthRatio
        settings.dispatchEvent("TextLayerSettings.BOUNDING_BOX", false)
        settings.dispatchEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
        layerRect.recycle2()
    }

    /**
     * Reverses the stored width: the box width in layout units is radius X divided by radius Y,
     * times 1000. For example, radii 300 and 150 give 2000, and the text is then wrapped again at
     * that width.
     */
    fun layoutTextWithSize() {
        val layerRect = buildLayerRect(transformation)
        textLayout.boxWidth = ((layerRect.getSourceRadiusX() * 1000f) / layerRect.getSourceRadiusY()).roundToInt()
        textLayout.relayout()
        layerRect.recycle2()
    }

    /**
     * Places the handle frame over the text. The frame takes the current transformation plus its
     * own pooled copy of it, its centre and rotation from the source geometry, and its size from
     * computeTextBounds. draw and every selected motion event call this first, so the handles
     * follow the current settings.
     */
    fun updateSnapGuides() {
        computeTextBounds(transformation)
        val vector = (l0_2.DEFAULT.obtain() as l0_2)
        vector.setTransformationForSize(transformation, getRenderSize().width, getRenderSize().height)

        val x = settings.normalizedXValue
        val y = settings.normalizedYValue
        val width = settings.stickerWidthValue
        val scale = settings.stickerTextSizeValue
            .coerceIn(TextLayerSettings.MIN_SCALE, TextLayerSettings.MAX_SCALE)
        vector.setSourceGeometry(x, y, width, scale, settings.rotationValue)

        val tempRect = PooledRect.obtain()
        val matrix = transformation
        val frame = guides
        frame.transformMatrix = matrix
        // The previous copy goes back to the pool before it is replaced. A null transformation
        // leaves extraMatrix null.
        frame.extraMatrix?.recycle2()
        frame.extraMatrix = matrix?.let { PooledMatrix.obtain().apply { set(it) } }
        frame.invalidate()
        frame.setX(vector.sourcePositionX)
        frame.setY(vector.sourcePositionY)
        frame.rotation = vector.getSourceRotation()
        tempRect.recycle2()

        val textBounds = computeTextBounds(transformation)
        frame.width = textBounds.width()
        frame.height = textBounds.height()
        // layout runs after width and height are assigned, so the handles are placed for the new
        // size.
        frame.layout(frame.getScaledWidth(), frame.getScaledHeight())
        textBounds.recycle2()
        vector.recycle2()
    }

    /**
     * Draws the canvas overlay for the active layer: the snap guide lines, a highlighted box when
     * a guide lies on an edge, the rotation guide and the handle frame. Pooled objects are chained
     * into one PooledHolder, so a single recycle returns all of them.
     */
    override fun draw(canvas: Canvas) {
        if (!settings.isActiveLayer()) return

        val pooledHolder = PooledHolder.POOL.obtain() as PooledHolder
        val layerBounds = computeLayerBounds(false)
        pooledHolder.tail.link(layerBounds)
        pooledHolder.tail = layerBounds
        val rotatedRect = computeLayerBounds(true)
        pooledHolder.tail.link(rotatedRect)
        pooledHolder.tail = rotatedRect
        val layerRect = buildLayerRect(transformation)
        pooledHolder.tail.link(layerRect)
        pooledHolder.tail = layerRect
        val surfaceRect = getSurfaceArea().getTransformedRect()
        pooledHolder.tail.link(surfaceRect)
        pooledHolder.tail = surfaceRect

        val guideRenderer = snapping
        canvas.save()
        // The guides are clipped to the image area. The handle frame is drawn after restore and is
        // not clipped.
        canvas.clipRect(surfaceRect)

        var hasSnap: Boolean
        // If the box centre is within 1 px of the surface centre, the line goes through the centre
        // and no box is drawn. Otherwise the left edge is used when the box lies left of centre
        // and is shorter than the surface, or right of centre and not shorter; the right edge is
        // used in the other cases. Example: surface centre 540, box centre 300, box shorter: the
        // line is at the box's left edge and hasSnap is set.
        if (guideRenderer.showVerticalGuide) {
            val centerX = surfaceRect.centerX()
            val rotatedCenterX = rotatedRect.centerX()
            val isSmaller = rotatedRect.height() - surfaceRect.height() < 0f

            val lineX: Float
            if (abs(rotatedCenterX - centerX) <= 1f) {
                lineX = rotatedRect.centerX()
                hasSnap = false
            } else if ((rotatedCenterX < centerX) == isSmaller) {
                lineX = rotatedRect.left
                hasSnap = true
            } else if ((rotatedCenterX > centerX) != isSmaller) {
                hasSnap = false
                lineX = 0f
            } else {
                lineX = rotatedRect.right
                hasSnap = true
            }
            canvas.drawLine(lineX, surfaceRect.top, lineX, surfaceRect.bottom, guideRenderer.guidePaint)
        } else {
            hasSnap = false
        }

        // The same choice is made on the other axis with the top and bottom edges. A centred box
        // leaves hasSnap as the vertical guide set it.
        if (guideRenderer.showHorizontalGuide) {
            val centerY = surfaceRect.centerY()
            val rotatedCenterY = rotatedRect.centerY()
            val isSmaller = rotatedRect.height() - surfaceRect.height() < 0f

            val lineY: Float
            if (abs(rotatedCenterY - centerY) <= 1f) {
                lineY = rotatedRect.centerY()
            } else if ((rotatedCenterY < centerY) == isSmaller) {
                lineY = rotatedRect.top
                hasSnap = true
            } else if ((rotatedCenterY > centerY) != isSmaller) {
                lineY = 0f
            } else {
                lineY = rotatedRect.bottom
                hasSnap = true
            }
            canvas.drawLine(surfaceRect.left, lineY, surfaceRect.right, lineY, guideRenderer.guidePaint)
        }

        // The box was computed unrotated, so the canvas is rotated by the layer's screen rotation
        // around the box centre to match the text.
        if (hasSnap) {
            canvas.save()
            canvas.rotate(layerRect.getDestinationRotation(), layerBounds.centerX(), layerBounds.centerY())
            canvas.drawRect(layerBounds, guideRenderer.boxPaint)
            canvas.restore()
        }

        // A line from -10000 to 10000 along x is rotated and moved to the layer centre, so it runs
        // through the layer at its rotation.
        if (guideRenderer.showRotationGuide) {
            val points = floatArrayOf(-10000f, 0f, 10000f, 0f)
            val matrix = PooledMatrix.obtain()
            matrix.postRotate(layerRect.getDestinationRotation())
            matrix.postTranslate(layerRect.destinationPositionX, layerRect.destinationPositionY)
            matrix.mapPoints(points)
            matrix.recycle2()
            canvas.drawLine(points[0], points[1], points[2], points[3], guideRenderer.rotationPaint)
        }

        canvas.restore()
        pooledHolder.recycle()

        // The frame is positioned from the current settings right before it is drawn.
        updateSnapGuides()

        guides.draw(canvas)
    }

    /**
     * Returns false before onUpdateBounds has run. Otherwise it clears the update flag and the
     * stored size, so the next updateTexture rebuilds, and returns true.
     */
    override fun resetDirtyState(): Boolean {
        if (!isInitialized) {
            return false
        }

        isUpdating = false
        textureSize[0] = 0
        textureSize[1] = 0

        return true
    }

    override fun stateChanged(state: EditorShowState) {
        super.stateChanged(state)
    }

    /**
     * Runs when the surface bounds change. It takes the surface transformation and rebuilds the
     * layout from the settings' font, alignment and text. If the settings have an initial
     * position, the text is wrapped into the stored width; otherwise a new layer is placed at the
     * centre of the surface. It then marks the renderer initialized and requests a render.
     */
    override fun onUpdateBounds(rect: Rect) {
        transformation = getSurfaceArea().getTransformMatrix()
        needsBoundsUpdate = true

        val config = settings.stickerConfig
        val text = config.text
        val layout = textLayout
        val paint = layout.paint
        paint.typeface = config.font?.getTypeface() ?: Typeface.DEFAULT
        paint.textAlign = config.align
        layout.text = text
        layout.layoutCache = null
        layout.paint = paint
        layout.updateLayout(false)

        if (settings.hasInitialPosition) {
            layoutTextWithSize()
        } else {
            val pooledHolder = PooledHolder.POOL.obtain() as PooledHolder

            val layerRect = buildLayerRect(transformation)
            pooledHolder.tail.link(layerRect)
            pooledHolder.tail = layerRect
            val layerArea = getSurfaceArea().getTransformedRect()
            pooledHolder.tail.link(layerArea)
            pooledHolder.tail = layerArea

            // A new layer gets radius X of 0.75 and radius Y of 0.05 of the shorter surface side,
            // with no rotation. Example: a 1080x1920 surface gives radii 810 and 54 at its centre.
            layerRect.setDestinationPositionRadiusRotation(
                layerArea.centerX(),
                layerArea.centerY(),
                min(layerArea.width(), layerArea.height()) * 0.75f,
                0.05f * min(layerArea.width(), layerArea.height()),
                0f
            )

            // The destination placement is turned back into normalized source values for the
            // settings: position divided by context size and radii divided by context scale, with
            // radius Y passed before radius X.
            val normalizedX = (layerRect.getSourcePosition()[0] / layerRect.sourceContextWidth).toDouble()
            val normalizedY = (layerRect.getSourcePosition()[1] / layerRect.sourceContextHeight).toDouble()
            val rotation = layerRect.getSourceRotation()
            val widthScale = (layerRect.getSourceRadiusY() / layerRect.contextScale).toDouble()
            val heightScale = (layerRect.getSourceRadiusX() / layerRect.contextScale).toDouble()

            settings.setSpriteSizeAndPosition(normalizedX, normalizedY, widthScale, heightScale, rotation)

            // When the image flip and the layer's mirror flag disagree, the layer is turned by 180
            // degrees and its flag is toggled. For example, rotation 270 becomes 90.
            if (transformLazy.value.isHorizontalFlipped() != settings.horizontalMirrored) {
                val newRotation = (settings.rotationValue + 180) % 360
                settings.rotationValue = newRotation
                val flipped = !settings.horizontalMirrored
                settings.horizontalMirrored = flipped
                settings.invalidateKey("SpriteLayer.FLIP_VERTICAL")
                settings.invalidateKey("SpriteLayer.PLACEMENT_INVALID")
            }

            // The new layer's box is then fitted to its text, which overwrites the
            // stickerWidthValue set just above.
            fitFontSizeToBounds()
            pooledHolder.recycle()
        }

        textLayout.applyLayout()
        updateTextLayout(false)
        isInitialized = true
        requestRender()
    }

    /**
     * Forced, so once the renderer is initialized the layout runs even while isUpdating is set,
     * and the texture is rebuilt synchronously.
     */
    override fun initRender() {
        updateTextLayout(true)
    }

    /**
     * Draws the text in GL for one render request. In preview, the layer quad is placed over the
     * text bounds and a delayed task is scheduled. Otherwise the text is drawn into glTexture for
     * the request's region. In both cases, when the texture has content it is drawn with the
     * sticker program and the settings' colour matrix. In preview nothing is drawn unless
     * needsRedraw is set.
     */
    override fun renderLayer(request: RenderRequest) {
        val pooledHolder = PooledHolder.POOL.obtain() as PooledHolder
        val renderEvent = request as Request

        val isPreview = renderEvent.isPreviewMode && !isHeadlessRenderer
        val matrix = renderEvent.transformation

        // The bounds use the request's own transformation, not the renderer's current one.
        val layoutBounds = computeTextBounds(matrix)
        pooledHolder.tail.link(layoutBounds)
        pooledHolder.tail = layoutBounds

        if (needsRedraw || !isPreview) {
            val imageRect = transformLazy.value.obtainTransformedRect(matrix)
            pooledHolder.tail.link(imageRect)
            pooledHolder.tail = imageRect
            val textMatrix = createTextMatrix()
            pooledHolder.tail.link(textMatrix)
            pooledHolder.tail = textMatrix
            // textMatrix now takes layout-centred source coordinates through the layer placement
            // and then through the request transformation.
            textMatrix.postConcat(matrix)

            val region = renderEvent.region

            if (isPreview) {
                glLayerRect.setShape(layoutBounds, textMatrix, region)
                glLayerRect.setTexture(layoutBounds, textMatrix, imageRect)
                renderTaskDelayed.schedule()
            } else {
                val layoutInfo = textLayout.layoutInfo
                layoutInfo.prepare()
                // For full renders the quad covers the whole region, and the text's placement is
                // built into the canvas matrix instead.
                glLayerRect.setShape(region, null, region)
                glLayerRect.setTexture(region, null, imageRect)

                val textVertices = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)
                val screenVertices = floatArrayOf(-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f)

                val transformationMatrix: Matrix = PooledMatrix.POOL.obtainFor(pooledHolder) as PooledMatrix
                val mappedBounds = layoutInfo.obtainBounds()
                pooledHolder.tail.link(mappedBounds)
                pooledHolder.tail = mappedBounds
                // The layout's own bounds are moved to start at 0,0, the space drawTextLines draws
                // in. setPolyToPoly maps their four corners onto the centred bounds, and the text
                // matrix plus a shift by the region's top-left then bring them to region pixels.
                mappedBounds.offset(-mappedBounds.left, -mappedBounds.top)
                mappedBounds.getCorners(textVertices, false)
                layoutBounds.getCorners(screenVertices, false)

                transformationMatrix.setPolyToPoly(textVertices, 0, screenVertices, 0, 4)
                transformationMatrix.postConcat(textMatrix)
                transformationMatrix.postTranslate(-region.left, -region.top)

                // A region of at most 1 px on both sides skips drawing the text, but the texture's
                // existing content is still drawn below.
                if (region.width() > 1f || region.height() > 1f) {
                    val canvasTexture = glTexture
                    canvasTexture.resize(region.width().roundToInt(), region.height().roundToInt())

                    // The texture lock is taken before the surface canvas is locked. If locking
                    // the canvas fails, the lock is released, the pool is recycled and the render
                    // ends here.
                    canvasTexture.lock.lock()
                    val canvas: Canvas? = try {
                        val lockedCanvas = canvasTexture.surface?.lockCanvas(null)
                        canvasTexture.canvas = lockedCanvas
                        lockedCanvas
                    } catch (e: Exception) {
                        Log.w("TextLayerRenderer", "Could not lock the canvas", e)
                        null
                    }

                    if (canvas != null) {
                        try {
                            // Clearing with CLEAR mode wipes the previous content to fully
                            // transparent before the text is drawn.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                            canvas.setMatrix(transformationMatrix)
                            drawTextLines(canvas, settings.stickerConfig, layoutInfo)
                        } finally {
                            canvasTexture.unlockCanvas()
                        }
                    } else {
                        canvasTexture.lock.unlock()
                        pooledHolder.recycle()
                        return
                    }
                }
            }

            // Shader values relative to the region: the image-rect centre and size as fractions of
            // the region size, plus the region's aspect ratio. Example: a 1000x500 region with
            // image centre 500,250 gives position 0.5,0.5 and aspect 2.
            val layerPosX = imageRect.centerX() / region.width()
            val layerPosY = imageRect.centerY() / region.height()
            val layerAspectRatio = region.width() / region.height()
            val rectWidthRatio = imageRect.width() / region.width()
            val rectHeightRatio = imageRect.height() / region.height()

            // An empty texture is not drawn, and needsRedraw is cleared.
            if (!glTexture.hasContent()) {
                needsRedraw = false
            } else {
                GlSetup.attachTexture(glProgramSticker, glTexture.textureHandle)
                val layerShape = glLayerRect
                val program = glProgramSticker
                layerShape.enable(program)
                // Uniform handles stay -1 until first looked up by name, and are then cached on
                // the program.
                if (program.imageHandle == -1) {
                    program.imageHandle = program.getUniform("u_image")
                }
                glTexture.bindTexture(program.imageHandle)

                // The colour matrix is rebuilt only when dirty changes from true to false. Because
                // that change is atomic, concurrent renders rebuild it once per change. Each
                // postConcat applies its matrix after the earlier ones: tint, then saturation,
                // contrast, brightness and opacity.
                if (settings.dirty.compareAndSet(true, false)) {
                    settings.colorMatrixValue.reset()
                    // A solid colour removes saturation and replaces RGB with the colour's 0-255
                    // channels as offsets, while alpha is scaled by the colour's alpha.
                    // solidColorValue takes precedence over colorizeColorValue.
                    if (settings.solidColorValue != 0) {
                        val red = Color.red(settings.solidColorValue).toFloat()
                        val green = Color.green(settings.solidColorValue).toFloat()
                        val blue = Color.blue(settings.solidColorValue).toFloat()
                        val alpha = Color.alpha(settings.solidColorValue) / 255f
                        val colorMatrix = settings.colorMatrixValue
                        val solidMatrix = ColorMatrix()
                        solidMatrix.setSaturation(0f)
                        solidMatrix.postConcat(
                            ColorMatrix(
                                floatArrayOf(
                                    0f, 0f, 0f, 0f, red,
                                    0f, 0f, 0f, 0f, green,
                                    0f, 0f, 0f, 0f, blue,
                                    0f, 0f, 0f, alpha, 0f
                                )
                            )
                        )
                        colorMatrix.postConcat(solidMatrix)
                    } else if (settings.colorizeColorValue != 0) {
                        val red = Color.red(settings.colorizeColorValue) / 255f
                        val green = Color.green(settings.colorizeColorValue) / 255f
                        val blue = Color.blue(settings.colorizeColorValue) / 255f
                        val alpha = Color.alpha(settings.colorizeColorValue) / 255f
                        val colorMatrix = settings.colorMatrixValue
                        val colorizeMatrix = ColorMatrix()
                        colorizeMatrix.setSaturation(0f)
                        colorizeMatrix.postConcat(
                            ColorMatrix(
                                floatArrayOf(
                                    red, 0f, 0f, 0f, 0f,
                                    0f, green, 0f, 0f, 0f,
                                    0f, 0f, blue, 0f, 0f,
                                    0f, 0f, 0f, alpha, 0f
                                )
                            )
                        )
                        colorMatrix.postConcat(colorizeMatrix)
                    }


                    // Saturation
                    val saturation = settings.saturationValue
                    val saturationMatrix = ColorMatrix()
                    // setSaturation treats 1 as unchanged, so a stored saturation of 0 leaves
                    // colours as they are and -1 turns them grey.
                    saturationMatrix.setSaturation(saturation + 1f)
                    settings.colorMatrixValue.postConcat(saturationMatrix)

                    // Contrast
                    val contrast = settings.contrastValue + 1f
                    // Contrast scales around mid-grey 127.5. Example: contrastValue 0.5 gives
                    // factor 1.5 and offset -63.75, so 200 becomes 236.25 while 127.5 stays 127.5.
                    val contrastTranslation = (-0.5f * contrast + 0.5f) * 255f
                    settings.colorMatrixValue.postConcat(
                        ColorMatrix(
                            floatArrayOf(
                                contrast, 0f, 0f, 0f, contrastTranslation,
                                0f, contrast, 0f, 0f, contrastTranslation,
                                0f, 0f, contrast, 0f, contrastTranslation,
                                0f, 0f, 0f, 1f, 0f
                            )
                        )
                    )

                    // Brightness
                    val brightnessOffset = settings.brightnessValue * 255f
                    // Brightness adds brightnessValue times 255 to each colour channel, so 0.1
                    // adds 25.5.
                    settings.colorMatrixValue.postConcat(
                        ColorMatrix(
                            floatArrayOf(
                                1f, 0f, 0f, 0f, brightnessOffset,
                                0f, 1f, 0f, 0f, brightnessOffset,
                                0f, 0f, 1f, 0f, brightnessOffset,
                                0f, 0f, 0f, 1f, 0f
                            )
                        )
                    )

                    // Opacity
                    settings.colorMatrixValue.postConcat(
                        ColorMatrix(
                            floatArrayOf(
                                1f, 0f, 0f, 0f, 1f,
                                0f, 1f, 0f, 0f, 1f,
                                0f, 0f, 1f, 0f, 1f,
                                0f, 0f, 0f, settings.opacityValue, 0f
                            )
                        )
                    )
                    // Invalidating the colour-filter key tells listeners that the matrix changed.
                    settings.invalidateKey("SpriteLayer.COLOR_FILTER")
                }

                // ColorMatrix is 4x5 and row-major. The four copies move the multiplier part of
                // each row into a 16-float buffer and skip the offset column at indices 4, 9, 14
                // and 19. With transpose false, GL reads the buffer column by column, so each
                // ColorMatrix row becomes a column in the shader.
                val array = settings.colorMatrixValue.array
                val buffer = program.colorMatrixBuffer
                System.arraycopy(array, 0, buffer, 0, 4)
                System.arraycopy(array, 5, buffer, 4, 4)
                System.arraycopy(array, 10, buffer, 8, 4)
                System.arraycopy(array, 15, buffer, 12, 4)
                if (program.colorMatrixHandle == -1) {
                    program.colorMatrixHandle = program.getUniform("u_colorMatrix")
                }
                GLES20.glUniformMatrix4fv(program.colorMatrixHandle, 1, false, buffer, 0)

                // The skipped offset column is sent separately, converted from 0-255 units to 0-1.
                val offsetRed = array[4] / 255f
                val offsetGreen = array[9] / 255f
                val offsetBlue = array[14] / 255f
                val offsetAlpha = array[19] / 255f
                if (program.colorOffsetHandle == -1) {
                    program.colorOffsetHandle = program.getUniform("u_colorOffset")
                }
                GLES20.glUniform4f(program.colorOffsetHandle, offsetRed, offsetGreen, offsetBlue, offsetAlpha)

                if (program.outsideLineColorHandle == -1) {
                    program.outsideLineColorHandle = program.getUniform("u_outsideLineColor")
                }
                // The outside-line colour is set to CLEAR_COLOR. The aspect and range-rect
                // uniforms below receive the fractions computed from region and imageRect.
                GLES20.glUniform4fv(program.outsideLineColorHandle, 1, CLEAR_COLOR, 0)

                if (program.outsideLineAspectHandle == -1) {
                    program.outsideLineAspectHandle = program.getUniform("u_outsideLineAspect")
                }
                GLES20.glUniform1f(program.outsideLineAspectHandle, layerAspectRatio)

                if (program.outsideRangeRectHandle == -1) {
                    program.outsideRangeRectHandle = program.getUniform("u_outsideRangeRect")
                }
                GLES20.glUniform4f(
                    program.outsideRangeRectHandle,
                    layerPosX,
                    layerPosY,
                    rectWidthRatio,
                    rectHeightRatio
                )

                // Draws the four vertices of the layer quad in one call, then disables the shape's
                // attributes again.
                GLES20.glDrawArrays(5, 0, 4)
                layerShape.disable()
            }
        }

        pooledHolder.recycle()
    }

    /**
     * Does the same reset as resetDirtyState but without the initialization check, and it also
     * requests a new render.
     */
    override fun resetTexture() {
        isUpdating = false
        textureSize[0] = 0
        textureSize[1] = 0
        requestRender()
    }

    override fun onAttachedToUI(stateHandler: StateHandler) {
        super.onAttachedToUI(stateHandler)
        // Listener changes are synchronized on the settings object. Disabled settings only log a
        // warning on attach, but make detach throw.
        synchronized(settings) {
            if (settings.isDisabled()) {
                Log.w("Settings", settings.javaClass.name + " Object is frozen and can not have an callback")
            } else {
                settings.listeners.add(this)
            }
        }
    }

    override fun onDetachedFromUI(stateHandler: StateHandler) {
        super.onDetachedFromUI(stateHandler)
        synchronized(settings) {
            if (settings.isDisabled()) {
                throw RuntimeException(settings.javaClass.name + " is frozen and can not have an callback")
            }
            settings.listeners.remove(this)
        }
    }

    /**
     * Turns touches on the selected layer into settings changes. A consumed event picks the handle
     * under the finger and snaps the frame, and a release hides the guides. Any other event either
     * resizes the text width (guide handle) or moves, scales and rotates the layer with snapping,
     * clamps its centre into the image area and writes the result back. For an unselected layer
     * only the pool is recycled.
     */
    override fun onMotionEvent(event: e0_2) {
        val transformRect = this.transformRect
        val frameRect = this.frameRect
        val pooledHolder = PooledHolder.POOL.obtain() as PooledHolder
        val layerSettings = this
        if (layerSettings.isSelected) {
            updateSnapGuides()
            // Each event resets the three scratch vectors to the current transformation and render
            // size before they are read.
            frameRect.setTransformationForSize(transformation, getRenderSize().width, getRenderSize().height)
            val currentMatrix = transformation
            val renderWidth = getRenderSize().width
            val renderHeight = getRenderSize().height
            textRect.setTransformationForSize(currentMatrix, renderWidth, renderHeight)
            transformRect.setTransformationForSize(transformation, getRenderSize().width, getRenderSize().height)

            val layerBounds = computeLayerBounds(true)
            pooledHolder.tail.link(layerBounds)
            pooledHolder.tail = layerBounds

            val host = getSurfaceArea()
            val hostMatrix = transformation
            val snapArea = PooledRect.POOL.obtainFor(pooledHolder) as PooledRect
            val transformSettings = host.getStateModel(TransformSettings::class.java)
            // snapArea is the transformed image rect. It supplies the snap points and is the clamp
            // range for the layer centre.
            transformSettings.fillTransformedRect(snapArea, hostMatrix)

            val guideRenderer = snapping
            if (event.consumed) {
                val x = settings.normalizedXValue
                val y = settings.normalizedYValue
                val width = settings.stickerWidthValue
                val scale = settings.stickerTextSizeValue
                    .coerceIn(TextLayerSettings.MIN_SCALE, TextLayerSettings.MAX_SCALE)
                val rotation = settings.rotationValue
                // In this branch frameRect takes the layer's geometry from the settings, and later
                // move events start from it.
                this.frameRect.setSourceGeometry(x, y, width, scale, rotation)

                val touchPosition = event.baseEvent.getTouchPoint()
                val frame = guides
                val touchX = touchPosition[0]
                val touchY = touchPosition[1]
                val touchVector = (l0_2.DEFAULT.obtain() as l0_2)
                touchVector.setTransformationForSize(frame.transformMatrix, 1, 1)
                touchVector.setDestinationPosition(touchX, touchY)

                // The nearest child handle counts only if the touch actually hits it; otherwise no
                // handle is selected.
                var handle = frame.children.minByOrNull { it.distanceTo(touchVector) }
                if (handle == null || !handle.isHit(touchVector)) {
                    handle = null
                }
                touchVector.recycle2()

                // A guide handle starts width-resize mode. transformRect is moved to the grabbed
                // handle's transformed position, and its radius is set to stickerWidthValue times
                // the context scale, which is the reference for later moves.
                if (handle != null && handle.identifier == GuideFrame.guideId) {
                    isSnapping = true
                    isDragging = true
                    val handleVector = (l0_2.DEFAULT.obtain() as l0_2)
                    handleVector.setTransformationForSize(frame.transformMatrix, 1, 1)
                    val handleX = handle.getTransformedPosition()[0]
                    val handleY = handle.getTransformedPosition()[1]
                    val handleRotation = handleVector.getSourceRotation()
                    val position = handleVector.destinationPositionValue
                    // Every optional value is NaN here, so only the rotation and position are applied.
                    if (handleVector.threadSafe) {
                        val vectorLock = handleVector.lock
                        vectorLock.lock()
                        try {
                            if (!Float.NaN.isInfinite() && !Float.NaN.isNaN() &&
                                (Float.NaN.isInfinite() || Float.NaN.isNaN())
                            ) {
                                handleVector.setDestinationRadius(Float.NaN)
                            } else if (!Float.NaN.isInfinite() && !Float.NaN.isNaN() ||
                                Float.NaN.isInfinite() || Float.NaN.isNaN()
                            ) {
                                if (!Float.NaN.isInfinite() && !Float.NaN.isNaN() &&
                                    !Float.NaN.isInfinite() && !Float.NaN.isNaN()
                                ) {
                                    handleVector.setDestinationRadiusX(Float.NaN)
                                    handleVector.setDestinationRadiusY(Float.NaN)
                                }
                            } else {
                                handleVector.setDestinationRadius(Float.NaN)
                            }
                            handleVector.setDestinationRotation(handleRotation)
                            val values = position.value as FloatArray
                            values[0] = handleX
                            values[1] = handleY
                            position.needsUpdate = false
                            (position.onSet as NoArgFunction).invoke()
                        } finally {
                            vectorLock.unlock()
                        }
                    } else {
                        if (!Float.NaN.isInfinite() && !Float.NaN.isNaN() &&
                            (Float.NaN.isInfinite() || Float.NaN.isNaN())
                        ) {
                            handleVector.setDestinationRadius(Float.NaN)
                        } else if (!Float.NaN.isInfinite() && !Float.NaN.isNaN() ||
                            Float.NaN.isInfinite() || Float.NaN.isNaN()
                        ) {
                            if (!Float.NaN.isInfinite() && !Float.NaN.isNaN() &&
                                !Float.NaN.isInfinite() && !Float.NaN.isNaN()
                            ) {
                                handleVector.setDestinationRadiusX(Float.NaN)
                                handleVector.setDestinationRadiusY(Float.NaN)
                            }
                        } else {
                            handleVector.setDestinationRadius(Float.NaN)
                        }
                        handleVector.setDestinationRotation(handleRotation)
                        val values = position.value as FloatArray
                        values[0] = handleX
                        values[1] = handleY
                        position.needsUpdate = false
                        (position.onSet as NoArgFunction).invoke()
                    }
                    l0_2.`setDestinationPositionAndRotation$default`(transformRect, handleVector.destinationPositionX, handleVector.destinationPositionY, 0f, 12)
                    handleVector.recycle2()
                    val stickerWidth = settings.stickerWidthValue
                    transformRect.setDestinationRadius((transformRect.contextScale * stickerWidth).toFloat())
                } else {
                    isSnapping = false
                    // Any other hit starts a drag only when it is a corner handle. No hit leaves
                    // isDragging false.
                    isDragging = handle is CornerHandle
                }

                // The pointer's virtual point is set to the frame centre, mapped through the
                // inverse of the pointer matrix into the pointer's own coordinates.
                if (isDragging) {
                    savedX = frameRect.destinationPositionX
                    savedY = frameRect.destinationPositionY
                    val pointer = event.baseEvent
                    pointer.virtualPoint = floatArrayOf(savedX, savedY)
                    val pointerMatrix = pointer.matrix.obtainInverse()
                    pointerMatrix.mapPoints(pointer.virtualPoint)
                    pointerMatrix.recycle2()
                    if (pointer.consumed) {
                        pointer.reset()
                    }
                }

                val diff = event.baseEvent.getDiff()
                pooledHolder.tail.link(diff)
                pooledHolder.tail = diff
                // The distance between the pointers is used to turn the snap threshold into an
                // angle.
                val angleScale = diff.distance

                var snappedX = frameRect.destinationPositionX
                if (guideRenderer.snapToX) {
                    val points = guideRenderer.xSnapPoints(snapArea, layerBounds)
                    snappedX = snapTo(snappedX, guideRenderer.snapThreshold, true, points)
                }
                var snappedY = frameRect.destinationPositionY
                if (guideRenderer.snapToY) {
                    val points = guideRenderer.ySnapPoints(snapArea, layerBounds)
                    snappedY = snapTo(snappedY, guideRenderer.snapThreshold, true, points)
                }
                var snappedRotation = frameRect.getDestinationRotation()
                // The threshold becomes degrees at the pointer distance: threshold times 360
                // divided by (2π times distance), capped at 20. Example: threshold 10 and distance
                // 200 give about 2.86 degrees, distance 20 gives 28.6 which is capped to 20, and
                // distance 0 gives no tolerance.
                if (guideRenderer.snapRotation) {
                    if (snappedRotation < 0f) {
                        snappedRotation += 360f
                    }
                    val normalized = snappedRotation % 360f
                    val threshold = guideRenderer.snapThreshold
                    snappedRotation = snapTo(
                        normalized,
                        min(
                            if (angleScale == 0f) 0f
                            else (threshold * 360.0 / (angleScale * 3.141592653589793 * 2.0)).toFloat(),
                            20f
                        ),
                        false,
                        guideRenderer.rotationSteps
                    )
                }
                // The snapped values go back into frameRect, and all guides are hidden until a
                // later move shows them.
                l0_2.`setDestinationPositionAndRotation$default`(frameRect, snappedX, snappedY, snappedRotation, 4)
                guideRenderer.showVerticalGuide = false
                guideRenderer.showHorizontalGuide = false
                guideRenderer.showRotationGuide = false
            } else if (event.isActionUp()) {
                guideRenderer.showVerticalGuide = false
                guideRenderer.showHorizontalGuide = false
                guideRenderer.showRotationGuide = false
            } else {
                if (isDragging) {
                    val pointer = event.baseEvent
                    pointer.virtualPoint = floatArrayOf(savedX, savedY)
                    val pointerMatrix = pointer.matrix.obtainInverse()
                    pointerMatrix.mapPoints(pointer.virtualPoint)
                    pointerMatrix.recycle2()
                    if (pointer.consumed) {
                        pointer.reset()
                    }
                }

                // Width resize: the centre and the current pointer are rotated about the touch
                // start by 180 degrees minus the start's angle from the centre.
                // GlMath.offsetDistance then combines the rotated x positions with the base radius
                // into the new width.
                if (isSnapping) {
                    val diff = event.baseEvent.getDiff()
                    val baseWidth = transformRect.getDestinationRadius()
                    val centerX = transformRect.destinationPositionX
                    val centerY = transformRect.destinationPositionY
                    val touchX = diff.startX
                    val angle = 180f - Math.toDegrees(
                        Math.atan2((diff.startY - centerY).toDouble(), (touchX - centerX).toDouble())
                    ).toFloat()
                    val pivotX = diff.startX
                    val pivotY = diff.startY
                    val points = floatArrayOf(centerX, centerY, diff.pointerX, diff.pointerY)
                    val rotationMatrix = PooledMatrix.obtain()
                    rotationMatrix.setRotate(angle, pivotX, pivotY)
                    rotationMatrix.mapPoints(points)
                    rotationMatrix.recycle2()
                    val newWidth = GlMath.offsetDistance(points[2], points[0], 2f, baseWidth)
                    val lineHeight = textLayout.lineHeight()
                    // The width never drops below one line height in screen units, which is the
                    // source radius Y times lineHeight divided by 1000.
                    textRect.setDestinationRadius(max(newWidth, frameRect.getSourceRadiusY() * lineHeight / 1000f))

                    // The width is written back before the text is wrapped again, because
                    // layoutTextWithSize reads it through buildLayerRect.
                    val widthRatio = (textRect.getSourceRadius() / textRect.contextScale).toDouble()
                    settings.stickerWidthValue = widthRatio
                    settings.dispatchEvent("TextLayerSettings.BOUNDING_BOX", false)
                    settings.dispatchEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
                    diff.recycle2()
                    layoutTextWithSize()
                } else {
                    // Move, scale and rotate: on each event textRect starts again from frameRect's
                    // geometry, and the gesture diff is applied to that.
                    val startX = frameRect.destinationPositionX
                    val startY = frameRect.destinationPositionY
                    val startK = frameRect.getDestinationRadiusX()
                    val startE = frameRect.getDestinationRadiusY()
                    val startRotation = frameRect.getDestinationRotation()
                    this.textRect.setDestinationPositionRadiusRotation(startX, startY, startK, startE, startRotation)

                    val diff = event.baseEvent.getDiff()
                    pooledHolder.tail.link(diff)
                    pooledHolder.tail = diff
                    val dx = diff.xDiff
                    val dy = diff.yDiff
                    val currentX = textRect.destinationPositionX
                    val currentY = textRect.destinationPositionY
                    val position = textRect.destinationPositionValue
                    // A thread-safe vector is updated under its own lock. Both branches write the
                    // new centre straight into the position array and then call its onSet
                    // callback.
                    if (textRect.threadSafe) {
                        val vectorLock = textRect.lock
                        vectorLock.lock()
                        try {
                            val values = position.value as FloatArray
                            values[0] = currentX + dx
                            values[1] = currentY + dy
                            position.needsUpdate = false
                            (position.onSet as NoArgFunction).invoke()
                        } finally {
                            vectorLock.unlock()
                        }
                    } else {
                        val values = position.value as FloatArray
                        values[0] = currentX + dx
                        values[1] = currentY + dy
                        position.needsUpdate = false
                        (position.onSet as NoArgFunction).invoke()
                    }

                    // Both radii are scaled by the same factor, which keeps the aspect ratio.
                    textRect.setDestinationRadiusX(textRect.getDestinationRadiusX() * diff.scale)
                    textRect.setDestinationRadiusY(textRect.getDestinationRadiusY() * diff.scale)
                    var rotation = textRect.getDestinationRotation() + diff.angleDiff
                    val angleScale = diff.distance
                    // A corner-handle drag counts like a multi-finger gesture when deciding
                    // whether to show the rotation guide.
                    val isMultiTouch = event.event.pointerCount > 1 || isDragging
                    if (guideRenderer.snapRotation) {
                        if (rotation < 0f) {
                            rotation += 360f
                        }
                        val normalized = rotation % 360f
                        val threshold = guideRenderer.snapThreshold
                        val maxDelta = min(
                            if (angleScale == 0f) 0f
                            else (threshold * 360.0 / (angleScale * 3.141592653589793 * 2.0)).toFloat(),
                            20f
                        )
                        val steps = guideRenderer.rotationSteps
                        rotation = snapToPoints(normalized, steps, maxDelta, false, null)
                        // The rotation guide is shown only when the result lands exactly on one of
                        // the ROTATION_STEPS.
                        guideRenderer.showRotationGuide = isMultiTouch && steps.asList().contains(rotation)
                    }
                    textRect.setDestinationRotation(rotation)

                    var newX = textRect.destinationPositionX
                    val snapResult = guideRenderer.snapResult
                    if (guideRenderer.snapToX) {
                        newX = snapToPoints(
                            newX,
                            guideRenderer.xSnapPoints(snapArea, layerBounds),
                            guideRenderer.snapThreshold,
                            true,
                            snapResult
                        )
                        // The first flag of snapResult after the call decides whether the vertical
                        // guide is shown. The same array is reused for the y axis below.
                        guideRenderer.showVerticalGuide = snapResult[0]
                    }
                    var newY = textRect.destinationPositionY
                    if (guideRenderer.snapToY) {
                        newY = snapToPoints(
                            newY,
                            guideRenderer.ySnapPoints(snapArea, layerBounds),
                            guideRenderer.snapThreshold,
                            true,
                            snapResult
                        )
                        guideRenderer.showHorizontalGuide = snapResult[0]
                    }
                    textRect.setDestinationPosition(newX, newY)
                    // After snapping, the centre is clamped into the image rect. Example: with
                    // snapArea from 0 to 1080, a centre x of 1200 becomes 1080.
                    textRect.setDestinationPosition(
                        textRect.destinationPositionX.coerceIn(snapArea.left, snapArea.right),
                        textRect.destinationPositionY.coerceIn(snapArea.top, snapArea.bottom)
                    )

                    // Converted back to normalized source values in the same way as in
                    // onUpdateBounds, with radius Y passed before radius X.
                    val normalizedX = (textRect.getSourcePosition()[0] / textRect.sourceContextWidth).toDouble()
                    val normalizedY = (textRect.getSourcePosition()[1] / textRect.sourceContextHeight).toDouble()
                    val newRotation = textRect.getSourceRotation()
                    val widthScale = (textRect.getSourceRadiusY() / textRect.contextScale).toDouble()
                    val heightScale = (textRect.getSourceRadiusX() / textRect.contextScale).toDouble()
                    this.settings.setSpriteSizeAndPosition(normalizedX, normalizedY, widthScale, heightScale, newRotation)
                }
            }
            // Every motion event on a selected layer ends with a render request.
            requestRender()
        }
        pooledHolder.recycle()
    }

    /**
     * Draws the background and each laid-out line as a glyph path, with the top-left of the bounds
     * moved to the canvas origin. The method is synchronized on the renderer, so two calls never
     * use backgroundPaint or layoutInfo.path at the same time.
     */
    fun drawTextLines(canvas: Canvas, config: TextStickerConfig, layoutInfo: TextLayoutInfo) {
        synchronized(this) {
            val linePaint = layoutInfo.paint
            backgroundPaint.color = config.backgroundColor
            val bounds = layoutInfo.obtainBounds()

            canvas.save()
            try {
                canvas.translate(-bounds.left, -bounds.top)
                canvas.drawRect(bounds, backgroundPaint)
                bounds.recycle2()

                linePaint.color = config.color

                val text = layoutInfo.text ?: ""
                val paint = layoutInfo.paint
                var lineHeightOffset = 0f
                // Alignment sets the x position each line is aligned to: 0, half the layout width,
                // or the full width. For example, width 801 with CENTER gives 400 because of
                // integer division.
                val offsetX = when (paint.textAlign) {
                    Paint.Align.LEFT -> 0f
                    Paint.Align.CENTER -> (layoutInfo.width / 2).toFloat()
                    Paint.Align.RIGHT -> layoutInfo.width.toFloat()
                    else -> throw RuntimeException("Paint has not Align align")
                }

                val fontMetrics = layoutInfo.paint.fontMetrics
                val heightPerLine = fontMetrics.bottom - fontMetrics.top
                val lineCount = layoutInfo.lines.size
                for (index in 0 until lineCount) {
                    val lineStart = layoutInfo.lines[index][0]
                    // A start of -1 ends drawing. The return still runs the finally block, so the
                    // canvas is restored.
                    if (lineStart == -1) {
                        return
                    }
                    val adjustedStart = max(lineStart, 0)
                    var endIndex = min(layoutInfo.lines[index][1], text.length)
                    // One trailing character at or below space, such as a space or a newline, is
                    // dropped from the line.
                    if (endIndex > 1 && text[endIndex - 1] <= ' ') {
                        endIndex--
                    }

                    // fontMetrics.top is negative, so the first baseline lies that far below the
                    // top, and each further line adds bottom minus top. Example: top -90 and
                    // bottom 25 put the baselines at 90, 205 and 320.
                    if (index == 0) {
                        lineHeightOffset -= paint.fontMetrics.top
                    }
                    if (endIndex > adjustedStart) {
                        val path = layoutInfo.path
                        paint.getTextPath(text, adjustedStart, endIndex, offsetX, lineHeightOffset, path)
                        canvas.drawPath(path, paint)
                    }
                    lineHeightOffset += heightPerLine
                }
            } finally {
                canvas.restore()
            }
        }
    }

    /**
     * A touch hits when it lies inside the text bounds grown by ten times uiDensity. The test goes
     * through the text matrix followed by the surface transformation, so it follows the layer's
     * on-screen position, mirroring and rotation.
     */
    override fun hitTest(event: e0_2): Boolean {
        val pooledHolder = PooledHolder.POOL.obtain() as PooledHolder
        val textBounds = computeTextBounds(transformation)
        textBounds.expand(uiDensity * 10)
        pooledHolder.tail.link(textBounds)
        pooledHolder.tail = textBounds

        val matrix = createTextMatrix()
        matrix.postConcat(transformation)
        pooledHolder.tail.link(matrix)
        pooledHolder.tail = matrix

        val isHit = event.isInside(textBounds, matrix)
        pooledHolder.recycle()
        return isHit
    }

    companion object {
        /**
         * ENABLED is true, so updateTextLayout fits the box to the text whenever the font or the
         * text changes.
         */
        val ENABLED = true
        /**
         * Sent as the u_outsideLineColor uniform each time renderLayer draws a texture with
         * content.
         */
        val CLEAR_COLOR = floatArrayOf(0.09411765f, 0.09411765f, 0.09411765f, 1f)
        /**
         * Passed to GuideRenderer together with the guide ratios, snap switches and rotation
         * steps. onMotionEvent also turns this same threshold into an angle for rotation snapping.
         */
        const val SNAP_THRESHOLD = 10f
        const val GUIDE_RATIO_TOP = 0.05f
        const val GUIDE_RATIO_LEFT = 0.05f
        const val GUIDE_RATIO_RIGHT = 0.05f
        const val GUIDE_RATIO_BOTTOM = 0.05f
        const val SNAP_HORIZONTAL = true
        const val SNAP_VERTICAL = true
        /**
         * Snap angles every 45 degrees. Both 0 and 360 are listed, and rotations are brought into
         * the 0..360 range before snapping.
         */
        val ROTATION_STEPS = floatArrayOf(0f, 45f, 90f, 135f, 180f, 225f, 270f, 315f, 360f)
    }

    // w6-lead: the text layer's events, as StateHolder hands them on
    /** Set while the layer is not to follow its settings' events. */
    @JvmField
    var locked = false

    /** Renders the layer again (edit mode, colour filter, position or placement changed). */
    fun refresh() {
        requestRender()
    }
}
