package ly.img.android.pesdk.backend.operator.rox.saver

import android.graphics.Bitmap
import android.opengl.GLES20
import android.util.Log
import app.gl.GlRect
import collections.CollectionUtils
import dimensions.DimensionUtils
import exif.ExifTag
import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.backend.model.state.EditorSaveState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.operator.rox.RoxSaveOperation
import opengl.GLHelper
import ly.img.pool.PooledRect
import ly.img.android.opengl.programs.GlProgramShapeDraw
import programs.GlProgramShiftOrderAndConvertToYUV
import app.state.saver.ChunkState
import app.state.saver.SetupInitDelegate
import authorization.SdkContext
import storage.TempFiles
import app.media.render.FrameInfo
import app.media.render.RenderTexture as GlFrameBufferTexture
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * This is the saver, that use rox, to save JPEG images.
 */
class RoxSaverJPEG(
    saveOperation: RoxSaveOperation
) : AbstractRoxSaver(saveOperation) {

    private val transformSettings: TransformSettings by lazy { getStateModel(TransformSettings::class.java) }
    private val saveSettings: PhotoEditorSaveSettings by lazy { getStateModel(PhotoEditorSaveSettings::class.java) }
    private val saveState: EditorSaveState by lazy { getStateModel(EditorSaveState::class.java) }
    private val progressState: ProgressState by lazy { getStateModel(ProgressState::class.java) }
    private val showState: EditorShowState by lazy { getStateModel(EditorShowState::class.java) }
    private val loadSettings: LoadSettings by lazy { getStateModel(LoadSettings::class.java) }

    private val prepareTexture: GlFrameBufferTexture by SetupInitDelegate(this) { GlFrameBufferTexture(1, 1) }
    private val previewChunkRect: GlRect by SetupInitDelegate(this) { GlRect() }
    private val previewTexture: GlFrameBufferTexture by SetupInitDelegate(this) { GlFrameBufferTexture(1, 1) }
    private val colorShiftGlProgram: GlProgramShiftOrderAndConvertToYUV by SetupInitDelegate(this) { GlProgramShiftOrderAndConvertToYUV() }
    private val shapeDraw: GlProgramShapeDraw by SetupInitDelegate(this) { GlProgramShapeDraw() }

    private lateinit var cropRect: PooledRect
    private lateinit var outputStream: OutputStream
    private val buffer = ByteArray(8192)
    private var quality: Int = 0
    private var outputWidth: Int = 0
    private var outputHeight: Int = 0
    private var chunkWidth: Int = 0
    private var chunkHeight: Int = 0
    private var columns: Int = 0
    private var rows: Int = 0
    private var chunkCount: Int = 0
    private var scale: Float = 1f
    private var isSmallImage: Boolean = false
    private var tempFile: File? = null

    companion object {
        private val defaultSettings = lazy { }
    }


    override fun startExport() {
        defaultSettings.value

        cropRect = transformSettings.obtainCropRect(transformSettings.obtainImageTransformation())

        // Calculate the max chunk area a chunk can take, whit the max image count at 5
        val maxChunkArea = GLHelper.getGLMaxImageSize() / 5
        // Calculate the maximal size of the GPU. This maximal size are maximal guaranteed.
        if (FrameInfo.hardwareMaxSize == 0) {
            val bitmap = IntArray(1)
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, bitmap, 0)
            FrameInfo.hardwareMaxSize = bitmap[0]
            FrameInfo.maxSize = min(FrameInfo.hardwareMaxSize, FrameInfo.maxSizeLimit)
        }
        // Half the side of a square whose area is half of maxTextureSize squared. For example,
        // 4096 gives floor(sqrt(4096*4096/2)) = 2896, then 1448. This bounds both the column width
        // and the chunk height.
        val sqrt = kotlin.math.floor(kotlin.math.sqrt(FrameInfo.hardwareMaxSize.toLong() * FrameInfo.hardwareMaxSize / 2.0)) / 2.0

        quality = saveSettings.jpegQuality

        if (transformSettings.outputSize().hasFixedSize) {

            outputWidth = transformSettings.outputSize().width
            outputHeight = transformSettings.outputSize().height

            // The crop width is rounded before dividing. For example, a 4000.4 px crop to a fixed
            // 1000 px output gives scale 4.0, the number of source pixels per output pixel in a
            // chunk.
            scale = cropRect.width().roundToInt().toFloat() / outputWidth.toFloat()
        } else {
            outputWidth = cropRect.width().roundToInt()
            outputHeight = cropRect.height().roundToInt()
            scale = 1f
        }


        // Check if we should use simple bitmap compress.
        isSmallImage = outputWidth < 64 || outputHeight < 64
        // Below 64 px on either side, the whole image is one chunk that Bitmap.compress encodes.
        // The chunked native writer is not used.
        if (isSmallImage) {
            columns = 1
            rows = 1
            chunkWidth = outputWidth
            chunkHeight = outputHeight
        } else {
            columns = max(kotlin.math.ceil(outputWidth / sqrt).toInt(), 3)
            // Rows come from the whole image's byte size, width * height * 4 bytes, divided by
            // maxChunkArea. This is floored at 3, so an image of 64x64 or more always has at least
            // three rows and three columns.
            rows = max(kotlin.math.ceil(outputWidth * outputHeight * 4.0 / maxChunkArea).toInt(), 3)
            chunkHeight = ceil(outputHeight / rows.toFloat()).toInt()

            // Correct the row and column size to be a multiple of 8, or if that are not possible 64
            if (outputWidth % 8 == 0) {
                // use steps of 8
                chunkWidth = ceil(outputWidth / columns.toFloat()).toInt()
                // This rounds chunkHeight up to the next multiple of 8. For example, 1001 becomes
                // 1008, and 1000 stays 1000 because (8 - 0) % 8 is 0.
                chunkHeight += (8 - (chunkHeight % 8)) % 8

            } else {
                // round up to next multiple of 64

                chunkWidth = ceil(outputWidth / columns.toFloat()).toInt()
                // This rounds up to a multiple of 64. For example, 700 becomes 704, and 640 stays
                // 640.
                chunkHeight += (64 - (chunkHeight % 64)) % 64

                // if that is larger the maximal guaranteed texture size lower it by 64

                if (chunkHeight > sqrt) {
                    // One step down keeps the height at or under sqrt, so chunkHeight stays a
                    // multiple of 64 but may then cover less than outputHeight / rows.
                    chunkHeight -= 64
                }

                // The row count is recomputed whenever rows * chunkHeight differs from
                // outputHeight, so rounding up and the 64-step lowering both keep the rows
                // covering the whole output height.
                if (rows * chunkHeight != outputHeight) {
                    rows = ceil(outputHeight / chunkHeight.toFloat()).toInt()
                }
            }
        }
        chunkCount = rows * columns

        if (!isSmallImage) {

            val tempFile = TempFiles.createTempFile()
            FileOutputStream(tempFile).use {
                // The header goes to a temp file first, so that writeWithExif can copy it into the
                // destination together with the source's EXIF data. outputStream then stays open
                // for chunk data.
                writeHeader(it, buffer, outputWidth, outputHeight, chunkWidth, chunkHeight, quality)
            }
            FileInputStream(tempFile).use { tempInput ->
                val exifHolder = saveSettings.exifData

                // Chunks are rendered upright, so the source orientation tag would rotate the
                // result a second time.
                exifHolder[ExifTag.ORIENTATION] = 1.toShort() // We always render in normal orientation
                val outputUri = saveState.outputUri!!
                // If the resolver returns no stream, export stops here and outputStream stays
                // uninitialized. Any later chunk or finishing call would then throw.
                outputStream = SdkContext.context.contentResolver.openOutputStream(outputUri)
                    ?: return
                Decoder.getInputStream(loadSettings.source).use {
                    exifHolder.writeWithExif(it, tempInput, outputStream, false)
                }

                val sourceUri = loadSettings.source
                if (sourceUri != null && CollectionUtils.isContentUri(sourceUri) && !CollectionUtils.hasMediaLocationPermission()) {
                    Log.w(
                        "ExifUtils",
                        "To preserve GPS-IFD tags in the exported image, ACCESS_MEDIA_LOCATION permission is required.\nhttps://developer.android.com/training/data-storage/shared/media#media-location-permission"
                    )
                }
            }
            // The header bytes have already been copied, so the temp file is no longer needed once
            // its stream is closed.
            tempFile.delete()
        } else {
            // The small path compresses into this file during processChunk. The EXIF data is
            // merged into the destination in finishingExport.
            this.tempFile = TempFiles.createTempFile()
            this.outputStream = FileOutputStream(this.tempFile)
        }
    }

    override fun startChunkBench() {
    }

    override fun processChunk(chunkIndex: Int): ChunkState {

        var xIndex = chunkIndex
        // Chunks are row-major: index 7 with 3 columns is row 2, column 1.
        val yIndex = xIndex / columns
        xIndex %= columns

        // Calculate cropped rectangle for the next chunk
        val rectTileX = xIndex * (scale * chunkWidth) + cropRect.left
        val rectTileY = yIndex * (scale * chunkHeight) + cropRect.top
        val cropTile = PooledRect.obtainWithBounds(
            rectTileX, rectTileY,
            rectTileX + scale * chunkWidth, rectTileY + scale * chunkHeight
        )

        val tempTexture = requestTile(cropTile, scale)

        // Update the chunk rectangle (Used to draw an preview), flipped vertically
        cropTile.set(cropTile.left, cropTile.bottom, cropTile.right, cropTile.top)
        GlRect.updateShapeFromRect(
            previewChunkRect, cropTile, null,
            cropRect, 0
        )
        // The pooled rect is returned before the null check, so it is released on every path.
        cropTile.recycle2()

        // A missing tile means the source isn't ready, so the same chunk is requested again on a
        // later pass.
        if (tempTexture == null) return ChunkState.INIT_PHASE

        if (isSmallImage) {
            prepareTexture.drawTextureSized(tempTexture, outputWidth, outputHeight)
            val bitmap = GlFrameBufferTexture.toBitmap(prepareTexture)
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)

            return ChunkState.DONE
        }

        // We draw with swapped width & height, the chunk is read back in swapped order.
        prepareTexture.resize(chunkHeight, chunkWidth)

        try {
            prepareTexture.bindFramebuffer(0, true)

            // Draw a chunk of the high res texture with the color shift program.
            colorShiftGlProgram.useProgram()
            colorShiftGlProgram.setUniformImage(tempTexture)
            colorShiftGlProgram.blitToViewPort()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // stopRecord runs even after a shader error. The framebuffer is unbound, but the chunk
            // may then contain garbage.
            prepareTexture.unbind()
        }

        previewTexture.resize(showState.stageRect.width(), showState.stageRect.height())
        try {
            previewTexture.bindFramebuffer(0, false)
            // This draw an preview for the preview bitmap.
            previewChunkRect.bindToProgram(shapeDraw)
            shapeDraw.setImage(tempTexture)
            previewChunkRect.draw()
            previewChunkRect.disableAttributes()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            previewTexture.unbind()
        }
        // Update the progress
        progressState.addProgressRange(chunkCount.toLong(), (chunkIndex + 1).toLong())
        // Update the preview texture
        updatePreviewTexture(previewTexture)


        // The following code, use to read the content into data.

        // Setup the GPU for readRawPixel encoded data.
        // Bind the framebuffer (we will use the reference to renderBuffer later)
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, prepareTexture.framebufferId)

        // Prepare the render viewport to read out the content.
        // Bind the viewport
        val viewport = prepareTexture.renderBuffer
        viewport.setSize(prepareTexture.width, prepareTexture.height)
        viewport.enable(true)

        // All queued draws must be complete before the native readback reads the framebuffer.
        GLES20.glFinish()

        // Read the chunk in swapped order into the output stream
        readChunkInSwappedOrder(outputStream, buffer)

        // Reset the image reader.
        DimensionUtils.checkAndResetReaderCounter()


        // Unbind the framebuffer to free up.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        viewport.disable()

        // The last index returns DONE. Any earlier index keeps the bench running.
        return if (chunkIndex < chunkCount - 1) ChunkState.PROCESSING else ChunkState.DONE
    }

    override fun interruptChunkBench() {
    }

    override fun finishingExport() {
        if (isSmallImage) {
            // The temp stream is closed first so that the compressed JPEG is fully on disk before
            // it is read back.
            outputStream.close()
            val exifHolder = saveSettings.exifData

            exifHolder[ExifTag.ORIENTATION] = 1.toShort() // We always render in normal orientation
            val outputUri = saveState.outputUri!!
            SdkContext.context.contentResolver.openOutputStream(outputUri).use { output ->
                FileInputStream(tempFile).use { tempInput ->
                    Decoder.getInputStream(loadSettings.source).use {
                        exifHolder.writeWithExif(it, tempInput, output, true)
                    }
                }
            }

            val sourceUri = loadSettings.source
            if (sourceUri != null && CollectionUtils.isContentUri(sourceUri) && !CollectionUtils.hasMediaLocationPermission()) {
                Log.w(
                    "ExifUtils",
                    "To preserve GPS-IFD tags in the exported image, ACCESS_MEDIA_LOCATION permission is required.\nhttps://developer.android.com/training/data-storage/shared/media#media-location-permission"
                )
            }
            tempFile?.delete()
        } else {
            // Writes the EOF marker
            writeEOF(outputStream, buffer)

            outputStream.flush()
            outputStream.close()
        }
    }

    /**
     * The MCU size passed here is the chunk size, so the chunk dimensions must match what
     * readChunkInSwappedOrder later streams.
     */
    private external fun writeHeader(
        outputStream: OutputStream, buffer: ByteArray,
        imageWidth: Int, imageHeight: Int, mcuWidth: Int, mcuHeight: Int, quality: Int
    )

    private external fun readChunkInSwappedOrder(outputStream: OutputStream, buffer: ByteArray)

    private external fun writeEOF(outputStream: OutputStream, buffer: ByteArray)
}
