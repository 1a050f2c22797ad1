/*
 * Draws a watermark image over rendered frames. doOperation fetches the source texture and maps
 * the requested area into original image coordinates. When that area first appears, or its width
 * or height shifts by at least 128, it marks the operation dirty and runs updateTask:
 * asynchronously in preview mode and inline otherwise. Once watermarkReady is true, it places the
 * watermark by alignment, inset and size; if the watermark overlaps the requested region, it
 * copies the source into a frame buffer and draws the watermark on top. GL resources come from
 * SetupDelegate, and glSetup resets the cached state.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.RectF
import components.Alignment
import kotlin.math.abs
import kotlin.math.min
import app.media.render.RenderTexture as GlFrameBufferTexture
import ly.img.android.opengl.textures.GlImageTexture
import app.media.render.FrameInfo as GlTexture
import app.gl.GlRect
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.WatermarkSettings
import model.ImageSize
import ly.img.pool.PooledHolder
import ly.img.pool.PooledRect
import app.render.request.RenderEvent
import app.render.request.Request
import app.editor2.WatermarkRenderThread

open class RoxWatermarkOperation : RoxGlOperation() {


    @JvmField
    var watermarkReady = false

    final override fun doOperation(requested: RenderEvent): GlTexture {
        // Every rect appended to this holder goes back to the pool at the final recycle, so rects
        // must be appended before that point.
        val pooledRectHolder = PooledHolder.POOL.obtain() as PooledHolder

        // The frame-info request is released as soon as the source texture is obtained, while the
        // texture itself stays in use.
        val frameInfoHolder = Request.startRequestFrameInfo(requested)
        var lastTexture: GlTexture = requestSourceAsTexture(frameInfoHolder)
        frameInfoHolder.release()


        val watermarkSettings = settings
        val watermarkSettingsImage = watermarkSettings.image


        if (watermarkSettingsImage != null) {
            // All placement below is relative to this area, which is the requested transformation
            // mapped into original image coordinates.
            val maxRangeSize = transformSettings.getMappedRectInOriginalImageCoordinates(requested.transformation)
            pooledRectHolder.append(maxRangeSize)
            val currentWidth = maxRangeSize.width()
            val currentHeight = maxRangeSize.height()


            // Start a new watermark update only if none is pending and the size changed noticeably
            if (!dirty && (forceRedraw || lastWidth == -1f || lastHeight == -1f || (abs(maxRangeSize.width() - lastWidth) >= SIZE_CHANGE_THRESHOLD) || abs(
                    maxRangeSize.height() - lastHeight
                ) >= SIZE_CHANGE_THRESHOLD)
            ) {
                // This block is reached only when no update is pending. For example, with a last
                // width of 1000, a new width of 1100 is ignored but 1128 triggers an update.
                // Setting dirty first blocks further starts until glSetup clears it.
                dirty = true
                forceRedraw = false
                lastWidth = currentWidth
                lastHeight = currentHeight

                // Preview frames start the update without blocking, while other frames run it
                // synchronously on this thread.
                if (requested.isPreviewMode) {
                    updateTask.invokeAsync()
                } else {
                    updateTask.run()
                }
            }

            // Until watermarkReady is true the source passes through unchanged and the frame is
            // flagged incomplete.
            if (watermarkReady) {
                // Inset and size scale with the shorter side: a 2000x1000 area with inset 0.05 and
                // size 0.2 gives an inset of 50 and a 200 by 200 box.
                val shortEdge = min(maxRangeSize.width(), maxRangeSize.height())

                val insetPercentage = settings.inset
                val sizePercentage = settings.size
                val inset = shortEdge * insetPercentage
                val size = sizePercentage.toDouble() * shortEdge


                // When customPosition is set, its dimensions replace the texture's dimensions for
                // fitting.
                val width = this.customPosition?.width ?: watermarkTexture.width
                val height = this.customPosition?.height ?: watermarkTexture.height
                val watermarkBounds = PooledRect.obtain()

                PooledRect.fitInto(watermarkBounds, width.toDouble(), height.toDouble(), size, size, true)
                // Corner alignments anchor at the area's corner, moved inward by the inset on both
                // axes; Center ignores the inset.
                val centerXY = when (watermarkSettings.alignment) {
                    Alignment.Center -> {
                        Pair(maxRangeSize.centerX(), maxRangeSize.centerY())
                    }
                    Alignment.TopLeft -> Pair(
                        maxRangeSize.left + inset,
                        maxRangeSize.top + inset
                    )

                    Alignment.TopRight -> Pair(
                        maxRangeSize.right - inset,
                        maxRangeSize.top + inset
                    )
                    Alignment.BottomLeft -> Pair(
                        maxRangeSize.left + inset,
                        maxRangeSize.bottom - inset
                    )
                    Alignment.BottomRight -> Pair(
                        maxRangeSize.right - inset,
                        maxRangeSize.bottom - inset
                    )
                }
                // The same code goes to both moveEdgeTo and applyConstraints, so each alignment's
                // value must stay consistent across both calls.
                val edgeConstrains = when (watermarkSettings.alignment) {
                    Alignment.Center -> 0
                    Alignment.TopLeft -> 1
                    Alignment.TopRight -> 6
                    Alignment.BottomLeft -> 8
                    Alignment.BottomRight -> 7
                }

                watermarkBounds.moveEdgeTo(centerXY.first, centerXY.second, edgeConstrains)
                watermarkBounds.applyConstraints(edgeConstrains)
                // The bounds are appended so they are recycled together with maxRangeSize.
                pooledRectHolder.append(watermarkBounds)

                // When the watermark lies outside the requested region, drawing is skipped and the
                // source texture is returned as is.
                if (RectF.intersects(requested.region, watermarkBounds)) {
                    GlRect.updateShapeFromRect(watermarkRect, watermarkBounds, null, requested.region, 0)

                    // The frame buffer takes the source size so the composited result matches the
                    // input dimensions.
                    // The source is copied in at its own size, then the watermark is drawn on top.
                    GlFrameBufferTexture.drawTextureFit(frameBufferTexture, lastTexture)
                    frameBufferTexture.bindFramebuffer(0, false)
                    // The try/finally unbinds the frame buffer even if drawing throws.
                    try {
                        watermarkRect.bindToProgram(shapeDrawProgram)
                        shapeDrawProgram.setImage(watermarkTexture)
                        watermarkRect.draw()
                        watermarkRect.disableAttributes()
                    } finally {
                        frameBufferTexture.unbind()
                    }
                    // Read texture as frame info for next operation
                    lastTexture = frameBufferTexture
                }
            } else {
                flagAsIncomplete()
            }
        }


        // This runs on each normal return, including when no image is set or drawing was skipped.
        pooledRectHolder.recycle()


        return lastTexture
    }

    final override fun getEstimatedMemoryConsumptionFactor() = estimatedMemoryFactor

    /**
     * Both settings models are fetched lazily from stateHandler on first access.
     */
    val settings: WatermarkSettings by lazy { stateHandler.getStateModel(WatermarkSettings::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }


    /**
     * Each SetupDelegate adds itself to this operation's setupBlocks when it is constructed.
     */
    private val shapeDrawProgram by SetupDelegate(this, ComposerStateFactory2)

    val watermarkTexture by SetupDelegate(
        this,
        LinearTextureFactory(
            0,
            GlImageTexture.Companion,
            GlImageTexture.Companion::class.java,
            "LINEAR",
            "LINEAR()Lly/img/android/opengl/textures/GlImageTexture;",
            0
        )
    )


    private val watermarkRect by SetupDelegate(this, GlRectFactory2)

    private val frameBufferTexture: GlFrameBufferTexture by SetupDelegate(this, SetupFactories.FRAME_BUFFER_TEXTURE)


    /**
     * Within this class dirty is set true when an update starts and cleared only by glSetup; while
     * it is true, no new update begins.
     */
    var dirty = false
    @JvmField
    var customPosition: ImageSize? = null

    /**
     * Forces the next frame to start an update whatever the size change, and is cleared once that
     * update starts.
     */
    @JvmField var forceRedraw = false

    /**
     * A value of -1 means no size has been recorded, so the next frame always starts an update.
     */
    @JvmField
    var lastWidth = -1f
    @JvmField
    var lastHeight = -1f

    private val estimatedMemoryFactor = 1.5f

    /**
     * doOperation calls invokeAsync on this in preview mode and run otherwise.
     */
    val updateTask = WatermarkRenderThread(this)
    /**
     * Resets all cached watermark state so the next frame starts a fresh update, and always
     * reports success.
     */
    final override fun glSetup(): Boolean {
        watermarkReady = false
        dirty = false
        lastWidth = -1f
        lastHeight = -1f
        customPosition = null

        return true
    }




    companion object {
        /**
         * The minimum change in width or height before a new update starts.
         */
        private const val SIZE_CHANGE_THRESHOLD = 128L
    }


}
