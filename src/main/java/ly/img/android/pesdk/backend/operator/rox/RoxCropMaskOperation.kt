/*
 * Draws a crop mask over the rendered frame when the crop state calls for one, and otherwise
 * passes the upstream frame through unchanged. doOperation first fetches the upstream texture
 * through a tracked source request. It then checks that the mask is enabled, applies to this
 * request and is not hidden. If so, GlProgramCropMask renders into the operation's own
 * RenderTexture, which is returned. The program takes its centre and radius from the transformed
 * crop rect, its world coordinates from the stage rect and its background colour from the grid
 * colour.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Color
import canvas.setSourceFormat
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.pool.PooledRect
import program.GlProgramCropMask
import app.render.request.RenderEvent
import app.render.request.Request
import app.media.render.FrameInfo
import app.media.render.RenderTexture
import kotlin.math.min

class RoxCropMaskOperation : RoxGlOperation() {
    override val estimatedMemoryConsumptionFactor: Float = 1f

    /**
     * The program and the target texture are created through SetupDelegate bound to this
     * operation, while the two state models are fetched from stateHandler on first access.
     */
    private val cropMaskProgram by SetupDelegate(this) { GlProgramCropMask() }
    private val transformSettings: TransformSettings by lazy { stateHandler.getStateModel(TransformSettings::class.java) }
    private val editorShowState: EditorShowState by lazy { stateHandler.getStateModel(EditorShowState::class.java) }
    private val frameBufferTexture by SetupDelegate(this) { RenderTexture() }

    override fun doOperation(requested: RenderEvent): FrameInfo? {
        // The dependent request only serves to fetch the source texture and is released right
        // after, before any drawing.
        val sourceRequest = Request.TRACKER.obtainWithDependency(requested)
        val frameBufferObject = requestSourceAsTexture(sourceRequest)
        sourceRequest.release()

        val ts = transformSettings
        val cropState = ts.crop()

        // The mask is only drawn when enabled, shown for this request and not hidden by the settings
        if (cropState.hasMask && (cropState.maskInExport || (requested as Request).isPreviewMode) && !ts.isCropMaskHidden()) {
            // The crop rect is mapped through the request's transformation, so the mask centre and
            // radius are in the same space as the rendered region.
            val cropRectWithTransform = ts.getCropRect((requested as Request).transformation)

            val viewPortRect = editorShowState.stageRect
            val imageRect = PooledRect.obtain().also { it.copyFrom(viewPortRect) }

            val gridCenterX = cropRectWithTransform.centerX()
            val gridCenterY = cropRectWithTransform.centerY()
            // The radius is half the shorter side minus half a unit; a 200 by 100 crop rect gives
            // 100 / 2 - 0.5 = 49.5.
            val gridRadius =
                min(cropRectWithTransform.width(), cropRectWithTransform.height()) / 2f - 0.5f

            val frameBufferWithMask = frameBufferTexture

            if (frameBufferObject != null) {
                // The mask target takes the source's pixel size; with no source it keeps whatever
                // size it had before.
                frameBufferWithMask.resize(frameBufferObject.width, frameBufferObject.height)
            }

            try {
                frameBufferWithMask.bindFramebuffer(0, bindFboIfBufferNeedsUpdate = true)
                cropMaskProgram.setSourceFormat(frameBufferObject!!.sourceFormat)
                val maskTarget = frameBufferTexture
                try {
                    maskTarget.bindFramebuffer(0, bindFboIfBufferNeedsUpdate = true)
                    val program = cropMaskProgram

                    program.useProgram()

                    // Passes the requested region, the copied stage rect and the target texture
                    // size for the program's world coordinate mapping.
                    program.setChunkWorldCords(
                        (requested as Request).region, imageRect,
                        frameBufferTexture.textureWidth, frameBufferTexture.textureHeight
                    )

                    val gridColor = ts.gridColorState
                    // Each channel is scaled from 0..255 to 0..1, so an alpha of 255 becomes 1.0
                    // and 128 becomes about 0.502.
                    val r = Color.red(gridColor) / 255f
                    val g = Color.green(gridColor) / 255f
                    val b = Color.blue(gridColor) / 255f
                    val a = Color.alpha(gridColor) / 255f

                    program.setUniformBgColor(r, g, b, a)

                    program.setUniformTexSize(frameBufferTexture.textureWidth, frameBufferTexture.textureHeight)

                    program.setUniformSize(gridRadius)
                    program.setUniformGradientSize(1f)
                    program.setUniformCenter(gridCenterX, gridCenterY)

                    program.setUniformImage(frameBufferObject)
                    program.blit()
                } catch (error: Exception) {
                    error.printStackTrace()
                } finally {
                    maskTarget.unbind()
                }
            } catch (error: Exception) {
                error.printStackTrace()
            } finally {
                frameBufferWithMask.unbind()
            }

            // The pooled copy of the stage rect goes back to the pool once drawing is finished.
            imageRect.recycle()

            return frameBufferTexture
        }

        return frameBufferObject
    }

    override fun flagAsDirty() {
        super.flagAsDirty()
    }
}
