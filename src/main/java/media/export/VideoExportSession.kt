/*
 * Exports video either by rendering frames with OpenGL onto a MediaCodec input surface or, in
 * passthrough mode, by copying samples from the source decoders. Either way it muxes video and
 * optional audio into outputUri. The constructor picks the encoder config and connects
 * DecoderTrackWriter instances to one shared muxer. Outside passthrough, it also starts the codecs
 * and their drain threads. prepare makes the encoder surface current for renderFrame's GL calls.
 * finish ends input, requests draining, stops the muxer and releases the surface.
 */
package media.export

import android.media.MediaCodec
import android.media.MediaFormat
import android.net.Uri
import android.opengl.EGL14
import android.opengl.EGLExt
import android.opengl.GLES20
import canvas.CanvasRenderer
import encoding.MediaCodecHolder
import app.media.render.FrameInfo
import ly.img.pool.PooledRect
import app.gl.GlRect
import app.gl.GlViewport
import java.io.IOException
import kotlin.math.roundToLong
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.audio.NativeAudioDecoder
import ly.img.android.pesdk.backend.decoder.video.NativeVideoDecoder
import media.MediaCodecUtils

internal class VideoExportSession(
    originalSource: VideoSource?,
    private val outputUri: Uri,
    private var rotation: Int,
    private var videoWidth: Int,
    private var videoHeight: Int,
    private val frameRate: Int,
    private val bitRate: Int,
    private val mimeType: String,
    private val startTimeUs: Long,
    private val durationUs: Long,
    private val keyFrameInterval: Int,
    private val passthrough: Boolean,
    disableAudio: Boolean,
    private val rotate90: Boolean
) : VideoCompositor {

    private var presentationTime = 0L
    private var frameCount = 0
    private val timeOffset = 0

    private val lazyRenderer by lazy { RendererFactory.canvasRendererAlt() as CanvasRenderer }
    private val lazyOverlay by lazy { RendererFactory.glViewportAlt() as GlViewport }
    private val lazyEffect by lazy { RendererFactory.glRectAlt() as GlRect }

    private val muxer: MuxerWrapper
    private val eglSurface: EglWindowSurface
    private val videoEncoder: DecoderTrackWriter
    private var audioEncoder: DecoderTrackWriter? = null

    init {
        // A failure to open audio only prints the stack trace and leaves the export without audio.
        val audioSource = if (!disableAudio && originalSource != null) {
            try {
                AudioSource.create(originalSource)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else null

        val nativeVideoDecoder = if (passthrough && originalSource != null) {
            try {
                NativeVideoDecoder(originalSource).also {
                    // Seeks to startTimeUs divided by 1000, so 2_500_000 becomes 2_500.
                    it.seekTo(startTimeUs / 1000, 0)
                }
            } catch(e: Exception) {
                e.printStackTrace()
                null
            }
        } else null

        try {
            muxer = MuxerWrapper(outputUri, timeOffset)
        } catch (e: IOException) {
            throw RuntimeException("MediaMuxer creation failed", e)
        }

        val outputMuxer = muxer.muxer

        val best = MediaCodecUtils.createEncoderConfig(
            videoWidth,
            videoHeight,
            bitRate,
            frameRate,
            keyFrameInterval,
            0,
            mimeType
        ).let {
            // When rotate90 is set, a second config with width and height swapped and rotation 90
            // competes. It wins only with a strictly higher score, so a tie keeps the unrotated
            // one.
            if(rotate90) {
                val other = MediaCodecUtils.createEncoderConfig(
                    videoHeight,
                    videoWidth,
                    bitRate,
                    frameRate,
                    keyFrameInterval,
                    90,
                    mimeType
                )
                if(it.score < other.score) {
                    other
                } else {
                    it
                }
            } else it

        }

        val videoCodec = best.codec as MediaCodec
        // Dimensions are taken from the chosen config, so later sizing follows the winner rather
        // than the requested size.
        videoWidth = best.width
        videoHeight = best.height

        lazyOverlay.setSize(best.width, best.height)

        val videoSurface = videoCodec.createInputSurface()
        eglSurface = EglWindowSurface(videoSurface)
        videoEncoder = DecoderTrackWriter(
            muxer,
            videoCodec,
            startTimeUs,
            durationUs,
            nativeVideoDecoder
        )

        if (audioSource != null && audioSource.hasAudio()) {
            // Falls back to an empty MediaFormat when the source gives no format info.
            val mediaFormat = audioSource.fetchFormatInfo()?.native ?: MediaFormat()

            val codecHolder = MediaCodecHolder(mediaFormat)
            val audioDecoder = NativeAudioDecoder(audioSource)
            audioEncoder = DecoderTrackWriter(
                muxer,
                codecHolder.native,
                startTimeUs,
                durationUs,
                audioDecoder
            )
        }

        val audioEnc = audioEncoder
        // Passthrough keeps the constructor's rotation and only adds tracks. Otherwise the chosen
        // config's rotation is used, and each codec is started before its drain thread.
        if(passthrough) {
            outputMuxer.setOrientationHint(rotation)
            videoEncoder.addTrackOnce()
            audioEnc?.addTrackOnce()
        } else {
            rotation = best.rotation
            outputMuxer.setOrientationHint(rotation)
            videoEncoder.codec.start()
            videoEncoder.drainTask.value.start()
            if(audioEnc != null) {
                audioEnc.codec.start()
                audioEnc.drainTask.value.start()
            }
        }
    }

    override fun prepare() {
        // Make the encoder surface current and clear it

        GLES20.glFinish()

        // Pending GL work is finished before switching to the encoder surface. Swap interval 0
        // stops buffer swaps from waiting for display refresh.
        eglSurface.eglCore.makeCurrent(true)
        EGL14.eglSwapInterval(eglSurface.eglDisplay, 0)

        GLES20.glClearColor(0f, 0f, 0f, 1.0f)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT)

        lazyOverlay.let {
            it.enable(true)
        }

    }

    override fun release() {
        eglSurface.eglCore.makeNothingCurrent()
        lazyOverlay.disable()
    }

    override fun renderFrame(frame: FrameInfo, timeUs: Long) {
        // In passthrough mode nothing is rendered or encoded here.
        if (passthrough) {
            return
        }
        // Presentation time is in nanoseconds. A negative timeUs means the time is derived from
        // the frame count; for example, frameRate 25 and frameCount 2 give 80_000_000.
        presentationTime = if (timeUs >= 0) {
            timeUs * 1000
        } else {
            (1_000_000_000f / frameRate * frameCount).roundToLong()
        }

        val audioEnc = audioEncoder
        if(audioEnc != null) {
            // Audio is pumped until the last pulled sample, scaled like presentationTime plus 999,
            // reaches this frame. For a frame at 40_000_000, a sample at 39_977 µs continues and
            // one at 40_000 µs stops. Starting at Long.MAX_VALUE means a pull that never runs the
            // callback also stops.
            while (!audioEnc.inputEnded) {
                var lastSampleTimeUs = Long.MAX_VALUE
                if (audioEnc.decoder?.pullNextRawData {
                        audioEnc.queueToEncoderInput(
                            byteBuffer,
                            indexBuffer,
                            remaining
                        )

                        lastSampleTimeUs = presentationTimeUs * 1000 + 999
                    } == true && lastSampleTimeUs < presentationTime) {
                    continue
                }
                break
            }
        }
        // --- OpenGL Rendering Start ---
        if(rotation == 0) {
            lazyRenderer.let {
                it.begin()
                it.draw(frame)
                it.end()
            }
        } else {
            // Draw the frame rotated against the output rotation
            lazyEffect.let { effect ->
                effect.updateTexturePositions(
                    PooledRect.obtain(0, 0, 1, 1),
                    1,
                    1,
                    -rotation.toFloat())
                // When rotation is set, the GlRect's texture coordinates are turned by -rotation
                // degrees, and the GlRect is bound to the renderer's program before the frame is
                // drawn.
                effect.bindToProgram(lazyRenderer)

                lazyRenderer.draw(frame)
                effect.draw()
                effect.disableAttributes()
            }
        }


        // The timestamp must be set before eglSwapBuffers, since it applies to the frame submitted
        // by that swap.
        EGLExt.eglPresentationTimeANDROID(eglSurface.eglDisplay, eglSurface.eglSurface, presentationTime)
        EglWindowSurface.checkEglError("eglPresentationTimeANDROID")

        frameCount += 1

        GLES20.glFinish()

        EGL14.eglSwapBuffers(eglSurface.eglDisplay, eglSurface.eglSurface)

        EglWindowSurface.checkEglError("eglSwapBuffers")
    }

    override val fastTrimTime: Long
        get() {
            try {
                // Audio is pulled 100_000 further than video. The result is the later of the two,
                // with -1 as the floor and as the audio value when there is no audio track.
                val videoTime = videoEncoder.pullSamplesUntil(durationUs)
                val audioEnc = audioEncoder
                val audioTime = audioEnc?.pullSamplesUntil(durationUs + 100000) ?: -1L
                return maxOf(videoTime, audioTime, -1L)
            } catch (e: IllegalStateException) {
                throw IllegalStateException()
            }
        }

    override fun finish() {
        videoEncoder.let {
            // End of input is signalled only if the writer has not seen end of stream. Failures
            // are printed, so draining and muxer shutdown still run.
            if(!it.inputEnded) {
                try {
                    it.codec.signalEndOfInputStream() // Signal the encoder to stop
                } catch(e: Exception) {
                    e.printStackTrace()
                }
            }
            it.requestDrain()
        }

        audioEncoder?.requestDrain()

        // Muxer stop and release errors are swallowed, so the EGL surface is still released.
        try {
            muxer.muxer.apply {
                stop()
                release()
            }
        } catch (ignored: Exception) {
        }

        eglSurface.release()
    }

    override fun supportsFastTrim(): Boolean {
        return passthrough
    }
}
