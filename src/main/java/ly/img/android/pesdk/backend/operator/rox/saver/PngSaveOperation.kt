/*
 * Writes the edited image out as a single PNG. startExport fixes the output size and opens a
 * stream for the save state's output URI. The size is the image rect capped to the maximum texture
 * size, unless the transform settings ask for a fixed export size. processChunk draws the
 * crop-region tile into an offscreen texture through a shader program, reads the pixels back into
 * a bitmap and compresses it into that stream. startExport must run first, because processChunk
 * reads the size and stream it sets.
 */
package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import ly.img.pool.PooledRect
import java.io.OutputStream
import kotlin.math.min
import kotlin.math.roundToInt
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import programs.GlProgramPreparePNGData
import app.state.saver.ChunkState
import app.state.saver.SetupInitDelegate as GlObjectDelegate
import app.state.saver.StateLookup
import authorization.SdkContext
import app.media.render.FrameInfo as GlTexture
import app.media.render.RenderTexture

class PngSaveOperation(
    saveOperation: RoxSaveOperation
) : AbstractRoxSaver(saveOperation) {


    /**
     * Pixel size of the written PNG. It stays zero until startExport runs, and both the render
     * texture and the bitmap are sized from it.
     */
    private var outputWidth = 0
    private var outputHeight = 0

    /**
     * Set by startExport. It stays null when the save state has no output URI, and then
     * processChunk renders but writes nothing.
     */
    private var outputStream: OutputStream? = null


    private val showStateLazy: Lazy<EditorShowState> =
        lazy(StateLookup(this, 5))

    private val transformSettingsLazy: Lazy<TransformSettings> =
        lazy(StateLookup(this, 6))

    private val saveStateLazy: Lazy<EditorSaveState> =
        lazy(StateLookup(this, 7))

    override fun startExport() {
        val showState: EditorShowState = showStateLazy.value
        val srcRect = PooledRect.obtain()
        showState.getImageRect(srcRect)
        val srcWidth = srcRect.width().toDouble()
        val srcHeight = srcRect.height().toDouble()


        // Width and height are each capped on their own at the maximum texture size, so a
        // 5000x3000 image with a 4096 limit gets bounds of 4096 by 3000.
        val maxEdge = min(
            srcRect.width().toDouble(),
            GlTexture.maxSize.toDouble()
        )
        val minEdge = min(
            srcRect.height().toDouble(),
            GlTexture.maxSize.toDouble()
        )


        val rangeRect = PooledRect.obtain()
        // limit the rect to the maximum texture size
        PooledRect.fitInto(
            rangeRect,
            srcWidth,
            srcHeight,
            maxEdge,
            minEdge,
            true
        )


        // A fixed export size takes precedence over the measured image size.
        if (transformSettingsLazy.value.getExportSize().isFixed) {
            outputWidth = transformSettingsLazy.value.getExportSize().width
            outputHeight = transformSettingsLazy.value.getExportSize().height
        } else {
            outputWidth = rangeRect.width().roundToInt()
            outputHeight = rangeRect.height().roundToInt()
        }

        rangeRect.recycle2()
        srcRect.recycle2()

        val saveState: EditorSaveState = saveStateLazy.value
        val outputUri = saveState.outputUri ?: return

        outputStream = SdkContext.getContext().contentResolver.openOutputStream(outputUri)

    }

    override fun finishingExport() {
        outputStream = null
    }

    override fun startChunkBench() {
    }

    override fun interruptChunkBench() {
    }

    override fun processChunk(chunkIndex: Int): ChunkState {
        val transformSettings: TransformSettings = transformSettingsLazy.value

        val targetRect = PooledRect.obtain()
        transformSettings.getCropRect(targetRect)

        // The crop rect is recycled right after this request, so requestTile must not keep a
        // reference to it.
        val tile = requestTile(targetRect)
        targetRect.recycle2()

        // Without a tile nothing is drawn, and INIT_PHASE is returned instead of DONE.
        tile ?: return ChunkState.INIT_PHASE

        updatePreviewTexture(tile)

        // Resized on every chunk because the delegate creates the texture at 1x1.
        prepareTexture.resize(outputWidth, outputHeight)
        try {
            prepareTexture.bindFramebuffer(0, true)
            colorShiftGlProgram.useProgram()
            // look up the image uniform only once
            if (colorShiftGlProgram.imageUniform == -1) {
                colorShiftGlProgram.imageUniform = colorShiftGlProgram.getUniform("u_image")
            }
            tile.bindTexture(
                colorShiftGlProgram.imageUniform
            )
            colorShiftGlProgram.blit()

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The framebuffer is unbound even when drawing throws. Such errors are only printed,
            // and the pixels are still read and written.
            prepareTexture.unbind()
        }

        val stream = outputStream
        if (stream != null) {
            // use closes the stream after this one write. PNG is lossless, so the quality argument
            // of 100 has no effect.
            stream.use {
                val bitmap = Bitmap.createBitmap(
                    RenderTexture.readFullPixels(prepareTexture, 0).pixelData, outputWidth, outputHeight, Bitmap.Config.ARGB_8888
                )
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

                bitmap.recycle()
            }
        }

        // DONE after a single pass, because the whole image is handled as one chunk.
        return ChunkState.DONE
    }

    private val prepareTexture: RenderTexture by GlObjectDelegate(this) { RenderTexture(1, 1) }
    private val colorShiftGlProgram: GlProgramPreparePNGData by GlObjectDelegate(this) { GlProgramPreparePNGData() }

}
