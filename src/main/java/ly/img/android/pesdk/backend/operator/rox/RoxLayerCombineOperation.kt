/*
 * Composites one render pass into a single RenderTexture. It fetches only the image region the
 * request needs and draws an optional background and the image. It then blends every layer from
 * LayerListSettings, and a watermark if present, over them. The inverted view transformation maps
 * the requested region back into image space, and the pooled objects gathered in a PooledHolder
 * are recycled together. In preview, a scissor clip limits drawing unless show state 16 is set,
 * and a failure while drawing layers flags the result incomplete instead of throwing.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import app.gl.GlRect
import app.gl.ScissorClip
import layer.LayerBase
import layer.LayerHandler
import layer.LayerSetupContext
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import app.editor2.TransformLayerRenderer
import ly.img.pool.PooledHolder
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import program.CanvasRenderer
import app.render.request.RenderEvent
import app.render.request.Request
import app.media.render.FrameInfo
import app.media.render.GlTexture
import app.media.render.RenderTexture

class RoxLayerCombineOperation() : RoxGlOperation() {
    init {
        canCache = false
    }

    override val estimatedMemoryConsumptionFactor: Float = 1f
    private val editorShowState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val layerListSettings: LayerListSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }
    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }

    private val hasWatermark by SetupDelegate(this) { stateHandler.hasWatermark() }
    private val watermarkLayer by SetupDelegate(this) { TransformLayerRenderer(stateHandler) }

    private val bufferTexture by SetupDelegate(this) { listOf(RenderTexture()) }
    private val shapeDrawProgram by SetupDelegate(this) { CanvasRenderer() }
    private val glScissor by SetupDelegate(this) { ScissorClip() }
    private val imageShape by SetupDelegate(this) { GlRect() }
    private val stageShape by SetupDelegate(this) { GlRect() }
    private val transparentIdentityTexture by SetupDelegate(this) { GlTexture() }

    override fun doOperation(requested: RenderEvent): FrameInfo? {
        val requestID = requested as Request

        val useScissorTest = requestID.isPreviewMode && !editorShowState.hasState(16)
        // The image transformation comes from the pool; its inverse maps requested regions back to
        // image space, and it is recycled near the end.
        val viewPortWorldInvMatrix = transformSettings.obtainImageTransformation()
        val drawPreviewNotes = requestID.isPreviewMode && editorShowState.hasState(32)
        val fillBackground = requestID.isPreviewMode && editorShowState.fillBackground

        // The holder owns the pooled matrix and rects obtained into it, so a single recycle call
        // returns them all.
        val tmpHolder = PooledHolder.POOL.obtain()

        val backTransformation = PooledMatrix.POOL.obtainIn(tmpHolder)
        viewPortWorldInvMatrix.invert(backTransformation)

        var relativeViewPort: PooledRect
        var relativeImageRect: PooledRect
        // With the scissor test, the image rect is the relative view port mapped back through the
        // inverse; otherwise both rects are the stage rect itself.
        if (useScissorTest) {
            val transformSettings = transformSettings

            relativeViewPort = PooledRect.POOL.obtainIn(tmpHolder)
            transformSettings.getRelativeViewPort(relativeViewPort)

            relativeImageRect = PooledRect.obtainCopy(tmpHolder, relativeViewPort)
            backTransformation.mapRect(relativeImageRect)
        } else {
            relativeViewPort = editorShowState.stageRect
            relativeImageRect = editorShowState.stageRect
        }
        val viewPort = requestID.region

        // The requested region is taken back into image space, clipped to the image rect and
        // rounded out to whole units; for example, a left of 10.2 and a right of 20.7 become 10
        // and 21.
        val tempRoxRect = PooledRect.obtainCopy(tmpHolder, viewPort)
        backTransformation.mapRect(tempRoxRect)
        tempRoxRect.intersect(relativeImageRect)
        tempRoxRect.roundOut()

        val sourceRequest = Request.TRACKER.obtainWithDependency(requested)
        // The source is asked only for the part of the image that the request covers.
        sourceRequest.region = tempRoxRect
        val inputTex = requestSourceAsTexture(sourceRequest)
        sourceRequest.release()

        if (useScissorTest) {
            glScissor.setClipRect(relativeViewPort, viewPort)
        }

        val frameBufferTexture = bufferTexture[0]
        frameBufferTexture.resize(requestID.sampleWidth, requestID.sampleHeight)
        // Binding here makes the background, the image and the layers draw into this buffer until it
        // is unbound at the end.
        frameBufferTexture.bindFramebuffer(bindFboIfBufferNeedsUpdate = true)

        // Only in preview with fillBackground set, the stage shape is drawn with the transparent
        // texture before the image.
        if (fillBackground) {
            if (useScissorTest) {
                glScissor.enable()
            }

            val shape = stageShape
            with(shape) {
                val canvas = shapeDrawProgram

                bindToProgram(canvas)
                canvas.setUniformImage(transparentIdentityTexture)
                draw()
                disableAttributes()
            }

            if (useScissorTest) {
                glScissor.disable()
            }
        }

        if (useScissorTest) {
            glScissor.enable()
        }

        // The image quad is built from the clipped source rect and placed with the image
        // transformation and the requested region.
        imageShape.updateShapeFromRect(
            tempRoxRect,
            viewPortWorldInvMatrix,
            requestID.region
        )

        val shape = imageShape
        with(shape) {
            val canvas = shapeDrawProgram

            bindToProgram(canvas)
            canvas.setUniformImage(inputTex)
            draw()
            disableAttributes()
        }

        if (useScissorTest) {
            glScissor.disable()
        }

        tmpHolder.recycle()

        // Blend all layers on top of the image
        GLES20.glEnable(GLES20.GL_BLEND)
        // Premultiplied-alpha over blending: each layer's colour is added to the destination,
        // scaled by one minus the layer's alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)

        val layerSettings = layerListSettings
        // The read lock is held while the layer list is walked and is released in the finally
        // block, even when drawing throws.
        layerSettings.lockRead()
        var allGood: Boolean = false
        try {
            val layers = layerSettings.layerSettingsList
            try {
                val layerRequest = Request.TRACKER.obtainWithDependency(requested)
                layerRequest.transformation.set(viewPortWorldInvMatrix)

                for (index in 0 until layers.size) {
                    val layerHelper = layers[index].layer
                    updateLayer(layerHelper, layerRequest, drawPreviewNotes)
                    // The blend function is set again after each layer, so a layer that changes it
                    // does not affect the next.
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }

                // The watermark is drawn after all layers, so it sits on top of them.
                if (hasWatermark) {
                    updateLayer(watermarkLayer, layerRequest, drawPreviewNotes)
                    GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
                }

                layerRequest.release()
                allGood = true
            } catch (error: Exception) {
                allGood = false
            }
        } finally {
            layerSettings.unlockRead()
        }

        viewPortWorldInvMatrix.recycle()

        // A caught layer failure leaves allGood false, so the base class will not mark the result
        // released.
        if (!allGood) {
            flagAsIncomplete()
        }

        // Unbinding ends the drawing started by the earlier bind; that same texture is returned.
        val frame = bufferTexture[0]
        frame.unbind()
        return frame
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }

    companion object {
        /** Runs the pending setup steps of a layer and lets it draw once it is ready. */
        @JvmStatic
        fun updateLayer(layer: LayerHandler, request: Request, drawPreviewNotes: Boolean) {
            // Handlers that are not LayerBase are ignored.
            if (layer is LayerBase) {
                // Non-GL setup runs only once: the flag is cleared, GL setup is scheduled and
                // every setup property is reset from its initializer.
                if (layer.needsSetup) {
                    layer.needsSetup = false
                    layer.needsGlSetup = true
                    layer.setupContext = LayerSetupContext(layer)
                    for (property in layer.setupProperties) {
                        property.value = property.initializer()
                    }
                }
                if (layer.needsGlSetup) {
                    // GL setup is retried on each call until glSetup returns true, after which
                    // onGlSetupDone runs once.
                    layer.needsGlSetup = !layer.glSetup()
                    if (!layer.needsGlSetup) {
                        layer.onGlSetupDone()
                    }
                }
                // A layer draws only after its GL setup has succeeded and only while it is
                // renderable.
                if (!layer.needsGlSetup && layer.isRenderable()) {
                    layer.drawLayer(request)
                }
            }
        }
    }
}
