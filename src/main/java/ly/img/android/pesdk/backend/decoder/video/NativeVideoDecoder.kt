/*
 * Decodes one video track with a platform MediaCodec fed by a MediaExtractor, either onto an
 * output Surface with frame-accurate seeking or into byte arrays for raw frames. initDecoder
 * builds or rebuilds the codec; the constructor does not call it, but assigning source or surface,
 * pulling raw data, or an IllegalStateException inside a guarded block does. decodeFrameAt and
 * decodeNextFrame loop queueInput and drainOutput until a frame inside a time window is rendered,
 * while pullNextRawData pairs queueInput with drainOutputRaw. Codec, extractor, the input/output
 * flags and the presentation-time history are changed under the fair reentrant releaseLock through
 * hotReleaseGuard, which does nothing after release.
 */
package ly.img.android.pesdk.backend.decoder.video

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.util.Log
import android.view.Surface
import java.nio.ByteBuffer
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import ly.img.android.pesdk.backend.decoder.BufferInfo
import ly.img.android.pesdk.backend.decoder.DecoderSupportStatus
import ly.img.android.pesdk.backend.decoder.MediaDecoder
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.backend.decoder.media.OutputBufferCompat
import media.MediaCodecUtils
import ly.img.pool.Releasable

/**
 * Implements MediaDecoder and Releasable; close delegates to release, and finalize repeats the
 * cleanup when release was never called.
 */
class NativeVideoDecoder(source: VideoSource) : MediaDecoder, Releasable {
    var source: VideoSource = source
        set(value) {
            if (field != value) {
                // Switching source rebuilds the extractor, format, buffer size, frame offset and
                // history under the guard, then reconfigures the codec through initDecoder;
                // assigning an equal source does nothing.
                hotReleaseGuard {
                    field = value
                    // The extractor setter releases the previous extractor; field already holds
                    // the new source when InvalidVideoSource is thrown here.
                    extractor = value.createMediaExtractor() ?: throw InvalidVideoSource()
                    currentFormat = value.fetchFormatInfo() ?: throw InvalidVideoSource()
                    // clear also removes the initial 0, so the history starts empty for the new
                    // source.
                    seekTimingsInUs.clear()
                    lastPresentationTimeInUs = -1
                    bufferSize = currentFormat.bufferSize
                    // Negative one-frame duration: if one frame lasts 40,000 µs, decodeFrameAt
                    // turns a 1,000,000 µs request into 960,000 µs.
                    frameFetchOffsetInMicro = -TimeUnit.MICROSECONDS.convert(
                        VideoSource.framesDurationInNano(1, value.fetchFormatInfo()!!.frameRate),
                        TimeUnit.NANOSECONDS
                    )
                    supportStatus = if (value.isValidMediaFile()) {
                        DecoderSupportStatus.CONTAINER_UNSUPPORTED
                    } else {
                        DecoderSupportStatus.UNKNOWN
                    }
                    initDecoder()
                }
            }
        }
    /**
     * Fair and reentrant: hotReleaseGuard may call initDecoder, which takes this lock again while
     * it is already held.
     */
    var releaseLock = ReentrantLock(true)
    /**
     * Sorted history of every presentation time drained by drainOutput, seeded with 0;
     * decodeFrameAt calls higher() on it to detect a request the last drained frame already
     * satisfies.
     */
    val seekTimingsInUs = TreeSet<Long>().apply { add(0) }
    /**
     * Tracks whether a start was requested, so startDecoder, stopDecoder, initDecoder and release
     * call start or stop only in the matching state.
     */
    private var isStartTriggered = false
    var extractor: MediaExtractor = source.createMediaExtractor() ?: throw InvalidVideoSource()
        set(value) {
            // Replacing the extractor releases the old one; the initializer throws
            // InvalidVideoSource when the source yields none.
            if (field != value) {
                field.release()
                field = value
            }
        }
    /**
     * Replaced by drainOutput when the codec reports INFO_OUTPUT_FORMAT_CHANGED, so the crop and
     * size getters follow the decoder's output format.
     */
    var currentFormat: VideoSource.FormatInfo = source.fetchFormatInfo() ?: throw InvalidVideoSource()
    /**
     * Capacity used by createSampleBuffer for buffers handed to pullNextSampleData.
     */
    var bufferSize = currentFormat.bufferSize
    /**
     * Index-based wrappers around the codec's buffers; input wrappers are built in initDecoder,
     * output wrappers lazily in drainOutputRaw, and both are dropped when the codec is rebuilt or
     * released.
     */
    private var decoderInputBuffers: InputBufferCompat? = null
    private var decoderOutputBuffers: OutputBufferCompat? = null
    /**
     * Consecutive INPUT_TIMEOUT results counted by decodeNextFrame; reset by any other input
     * status and by initDecoder.
     */
    var timeOutRetries = 0
    /**
     * Cleared when an end-of-stream buffer is drained or a buffer lies past the frame window;
     * seekTo and initDecoder set it again.
     */
    var outputAvailable: Boolean = true
    /**
     * Cleared once queueInput reports INPUT_END; seekTo and initDecoder set it again.
     */
    var inputAvailable: Boolean = true

    var surface: Surface? = null
        set(value) {
            // Also proceeds for the same surface when no codec exists yet, so assigning a surface
            // is how the codec first gets created; a null surface is only stored.
            if (field != value || mediaDecoder == null) {
                field = value
                if (value != null) {
                    hotReleaseGuard {
                        // An existing codec first tries to switch surface in place and the
                        // labelled return skips initDecoder; on failure the codec is reset and
                        // rebuilt with the new surface.
                        mediaDecoder?.run {
                            try {
                                setOutputSurface(value)
                                return@hotReleaseGuard
                            } catch (e: Exception) {
                                e.printStackTrace()
                                reset()
                            }
                        }
                        initDecoder()
                    }
                }
            }
        }
    /**
     * The hardware Decoder
     */
    @Volatile
    var mediaDecoder: MediaCodec? = null
        set(value) {
            // Assigning a different codec releases the previous one, so when initDecoder reuses
            // the same instance it stays alive.
            if (field != value) {
                field?.release()
                field = value
            }
        }
    // Shared BufferInfo for the dequeued output buffers
    var bufferInfo = MediaCodec.BufferInfo()
    /**
     * If the Resource is already released this returns true
     */
    var isReleased = false

    /**
     * Shift that is added to the requested time when fetching frames.
     */
    var frameFetchOffsetInMicro = 0L

    /**
     * Presentation time of the last drained output buffer.
     */
    var lastPresentationTimeInUs: Long = -1

    enum class SOURCE_TYPE {
        RESOURCE,
        ASSET,
        URI,
        NONE
    }
    /**
     * Thrown when the source yields no extractor or no format info, both at construction and in
     * the source setter.
     */
    class InvalidVideoSource : IllegalAccessException("Not a valid video source")

    /**
     * Runs [block] under the release lock unless the decoder is released.
     * An [IllegalStateException] restarts the decoder and calls [onError].
     */
    inline fun hotReleaseGuard(onError: () -> Unit = {}, block: () -> Unit) {
        // withLock and this function are inline, so the early return leaves hotReleaseGuard
        // itself, and a non-local return inside block or onError leaves the caller; withLock
        // unlocks in both cases.
        releaseLock.withLock {
            if (isReleased) {
                return
            }
            try {
                block()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
                initDecoder()
                onError()
            }
        }
    }
    /**
     * Starts as CONTAINER_SUPPORTED or UNKNOWN from the source and becomes CODEC_SUPPORTED or
     * CODEC_UNSUPPORTED in initDecoder.
     */
    var supportStatus: DecoderSupportStatus = if (source.isValidMediaFile()) {
        DecoderSupportStatus.CONTAINER_SUPPORTED
    } else {
        DecoderSupportStatus.UNKNOWN
    }

    /**
     * Seek playback to the exact time of the given time in microseconds
     *
     * @param timeUs
     * @param mode  The seek mode for a [MediaExtractor.seekTo].
     */
    fun seekTo(timeUs: Long, mode: Int = MediaExtractor.SEEK_TO_PREVIOUS_SYNC) {
        hotReleaseGuard {
            // The extractor jumps according to mode (default: previous sync sample) and the codec
            // is flushed so frames queued before the seek are not drained; flush errors are
            // ignored so both flags are still reset.
            extractor.seekTo(timeUs, mode)
            try {
                mediaDecoder?.flush()
            } catch (e: Exception) {
                // Ignored
            }
            inputAvailable = true
            outputAvailable = true
        }
    }

    fun startDecoder() {
        // Skips the call when a start was already requested, so repeated calls do not start the
        // codec twice.
        if (!isStartTriggered) {
            hotReleaseGuard {
                isStartTriggered = true
                mediaDecoder?.start()
            }
        }
    }

    fun stopDecoder() {
        // Skips the call unless a start was requested, so stop is never sent to a codec this class
        // did not start.
        if (isStartTriggered) {
            hotReleaseGuard {
                isStartTriggered = false
                mediaDecoder?.stop()
            }
        }
    }

    /**
     * Creates the [MediaCodec] from the [format]
     */
    fun initDecoder() {
        // Rebuilding clears the stuck-input counter used by decodeNextFrame.
        timeOutRetries = 0
        val videoFormat = currentFormat
        val skipList = mutableListOf<String>()
        var mimeType: String? = null
        // Each pass asks findEncoderName for a name not in skipList; a name that failed is added
        // to skipList on the next pass, until a codec starts or the generic decoder created by
        // type also fails.
        while (true) {
            try {
                if (mimeType != null) {
                    skipList.add(mimeType)
                }
                mimeType = MediaCodecUtils.findEncoderName(
                    videoFormat.mimeType,
                    videoFormat.width,
                    videoFormat.height,
                    videoFormat.frameRate,
                    skipList
                )
                var decoder: MediaCodec? = null
                if (mimeType == null) {
                    // With no name found for the reported mime type, a lower-cased lookup in
                    // mimeTypeTranslate gives a second type to search, e.g. video/dolby-vision is
                    // searched as video/hevc.
                    var probeType: String = videoFormat.mimeType
                    probeType = probeType.lowercase(Locale.getDefault())
                    mimeType = mimeTypeTranslate[probeType]
                    if (mimeType != null) {
                        mimeType = MediaCodecUtils.findEncoderName(
                            mimeType,
                            videoFormat.width,
                            videoFormat.height,
                            videoFormat.frameRate,
                            skipList
                        )
                    }
                }
                if (mimeType != null) {
                    // Under the lock, an existing codec whose name equals the chosen one is
                    // stopped (if started) and reset for reuse instead of allocating another
                    // instance; if that throws, a new codec is created by name.
                    releaseLock.withLock {
                        if (!isReleased) {
                            try {
                                this@NativeVideoDecoder.mediaDecoder?.run {
                                    if (name == mimeType) {
                                        decoder = this
                                        if (isStartTriggered) {
                                            isStartTriggered = false
                                            stop()
                                        }
                                        reset()
                                    }
                                }
                            } catch (e: Exception) {
                                decoder = null
                                e.printStackTrace()
                            }
                        }
                    }
                    if (decoder == null) {
                        decoder = MediaCodec.createByCodecName(mimeType!!)
                    }
                } else {
                    // The sentinel marks that the generic createDecoderByType path was taken, so a
                    // failure there ends the loop instead of continuing.
                    mimeType = MIME_TYPE_DECODER
                    decoder = MediaCodec.createDecoderByType(videoFormat.mimeType)
                }
                // Set before configure and start so the flag already matches once start returns.
                isStartTriggered = true
                decoder!!.configure(videoFormat.native, surface, null, 0)
                decoder!!.start()

                decoderInputBuffers = InputBufferCompat(decoder!!)
                // Output wrappers belong to the old codec; drainOutputRaw recreates them for this
                // one.
                decoderOutputBuffers = null
                // By here, no exception are thrown, the CODEC are supported
                supportStatus = DecoderSupportStatus.CODEC_SUPPORTED
                // The setter releases the previous codec unless it was the one reused.
                mediaDecoder = decoder
            } catch (e: IllegalArgumentException) {
                // Try the next codec until the generic decoder was tried
                if (mimeType != MIME_TYPE_DECODER) {
                    continue
                }
                // Reached only when the generic decoder threw; the codec is dropped, and decoding
                // calls then see a null mediaDecoder.
                supportStatus = DecoderSupportStatus.CODEC_UNSUPPORTED
                Log.e(
                    javaClass.simpleName,
                    "No Decoder resource found, device do not fit the minimum requirements for this video format.",
                )
                e.printStackTrace()
                mediaDecoder = null
            } catch (e: Exception) {
                e.printStackTrace()
                // Any other failure is handled the same way: retry with the next name, or give up
                // after the generic path.
                if (mimeType != MIME_TYPE_DECODER) {
                    continue
                }
                supportStatus = DecoderSupportStatus.CODEC_UNSUPPORTED
                mediaDecoder = null
            }
            break
        }
        // A non-empty skipList means at least one named codec failed before the loop ended.
        if (skipList.size > 0) {
            Log.e(
                javaClass.simpleName,
                "" +
                    "Some decoder resources are blocked by the device or another Application." +
                    "The decoding is maybe slow, this can be a limitation of cheap devices, an " +
                    "issue with input video format, or an issue with another Application." +
                    "Sorry, but there is nothing ExampleCorp can do against it.\n" +
                    "Blocked decoders are: [\n${skipList.joinToString(",\n") { it }}\n]",
            )
        }
        // Both flags are set even when no codec could be created.
        inputAvailable = true
        outputAvailable = true
    }

    /**
     * Returns the encoded sample in a state of a [MediaDecoder]
     *
     * @param buffer  The target where the sample data should be copied to [MediaCodec.BufferInfo.size] / [MediaFormat.KEY_MAX_INPUT_SIZE]
     * @param info    Here you can find the [MediaCodec.BufferInfo.size] when finish.
     */
    override fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo) {
        // Reads the current sample straight from the extractor without touching the codec; a
        // negative size marks end of input, so size becomes 0 and END_OF_STREAM is added to the
        // sample's own flags.
        val size = extractor.readSampleData(buffer, 0)
        info.size = size.coerceAtLeast(0)
        info.flags = extractor.sampleFlags
        if (size < 0) {
            info.flags =
                info.flags or MediaCodec.BUFFER_FLAG_END_OF_STREAM
        }
        // Read before advance so the time belongs to the sample just copied.
        info.presentationTimeUs = extractor.sampleTime
        info.offset = 0

        // Advances on every call, including after the end of input.
        extractor.advance()
    }

    /**
     * Returns the raw Video [ByteBuffer] content and the [MediaCodec.BufferInfo] of the [format]
     *
     * @param onFrameReached A method that will be called if a frame is decoded
     */
    override fun pullNextRawData(onFrameReached: (BufferInfo, decodedBuffer: ByteArray) -> Unit): Boolean {
        // onError is a non-local return, so a codec failure rebuilds the codec and makes this call
        // return false; the final return false is reached only when the decoder is released.
        hotReleaseGuard(onError = { return false }) {
            if (mediaDecoder == null) {
                initDecoder()
            }
            val decoder = mediaDecoder ?: return false
            // At most one input sample is queued per call, and none after queueInput has reported
            // INPUT_END.
            if (inputAvailable) {
                inputAvailable = queueInput(decoder) != INPUT_END
            }

            if (!outputAvailable) {
                return false
            }
            // Stays true while output may still come, including when no buffer was ready within
            // the timeout.
            outputAvailable = drainOutputRaw(decoder, onFrameReached)
            return outputAvailable
        }
        return false
    }

    private inline fun drainOutputRaw(
        decoder: MediaCodec,
        onFrameReached: (BufferInfo, decodedBuffer: ByteArray) -> Unit
    ): Boolean {
        // Only buffer indexes are handled; format-change and timeout codes are negative and leave
        // available true.
        val outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_OUTPUT_TIMEOUT)
        var available = true
        if (outputBufferIndex >= 0) {
            val decodedBuffer = decoderOutputBuffers ?: OutputBufferCompat(decoder).also { decoderOutputBuffers = it }
            // Copies bufferInfo.size bytes into a new array so the codec buffer can be released
            // before the callback runs; the callback gets a VideoBufferInfo copy rather than the
            // shared bufferInfo.
            val tmpPass = ByteArray(bufferInfo.size)
            decodedBuffer.get(outputBufferIndex)?.apply {
                get(tmpPass)
                // clear buffer
                clear() // reset
            }
            decoder.releaseOutputBuffer(outputBufferIndex, false)
            onFrameReached(VideoBufferInfo(bufferInfo), tmpPass)
            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                available = false
            }
        }
        return available
    }

    // Index of the first track with a video mime type, or -2 if there is none
    private fun findFirstVideoTrack(extractor: MediaExtractor): Int {
        return (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString("mime")?.startsWith("video/") == true
        } ?: -2
    }

    /**
     * Decodes the frame at the specified time, seeking first if the time is far from the current position.
     *
     * @param timeInUs The time at which the frame should be fetched
     * @param onFrameReached A method that will be called if a frame is decoded
     */
    fun decodeFrameAt(timeInUs: Long, onFrameReached: (MediaCodec.BufferInfo) -> Unit): Boolean {
        // With a -40,000 µs offset, a request at 1,000,000 µs gives seekTime 960,000 and
        // nextFrameTime 960,001; a request earlier than one frame clamps to 0.
        val seekTimeInUs: Long = (timeInUs + frameFetchOffsetInMicro).coerceAtLeast(0)
        val nextFrameTimeInMicro: Long = (seekTimeInUs + 1).coerceAtLeast(0)
        val lastFramePosition = lastPresentationTimeInUs
        val lastTimeIndex = seekTimingsInUs.higher(nextFrameTimeInMicro)

        // higher() returns the smallest drained time strictly above nextFrameTime; if that is the
        // last drained frame, the call returns true without decoding.
        return if (lastTimeIndex != null && lastTimeIndex == lastFramePosition) {
            true
        } else {
            // Seeks when the target is behind the last drained frame or more than 1,000,000 µs
            // ahead of it: last at 500,000 and target 2,000,000 seeks, target 900,000 decodes
            // forward; with nothing drained yet (-1), any target of 1,000,000 µs or more seeks.
            // The seek uses the unshifted timeInUs.
            if ((lastFramePosition > seekTimeInUs) || (seekTimeInUs - lastFramePosition > 1000000)) {
                Log.v(javaClass.simpleName, "autoSeek $lastFramePosition > $timeInUs with diff ${lastFramePosition - timeInUs}us")
                seekTo(timeInUs)
            }
            decodeNextFrame(seekTimeInUs, -1, onFrameReached)
        }
    }

    /**
     * Decodes frames until one within the given time range is rendered.
     *
     * @param firstFrameAfterUs Frames before this time are not rendered
     * @param lastFrameBeforeUs Frames after this time are not rendered
     * @param onFrameReached A method that will be called if a frame is decoded
     */
    inline fun decodeNextFrame(
        firstFrameAfterUs: Long = -1,
        lastFrameBeforeUs: Long = -1,
        onFrameReached: (MediaCodec.BufferInfo) -> Unit
    ): Boolean {
        // Each pass queues at most one input sample and drains at most one output buffer; the loop
        // ends when a frame in the window is rendered, the decoder is released, or input has
        // ended.
        var timeOutRestarted = false
        var frameRendered = false
        while (!frameRendered &&
            !isReleased &&
            inputAvailable
        ) {
            // A codec IllegalStateException rebuilds the codec and ends the loop by clearing
            // inputAvailable; because hotReleaseGuard is inline, the returns inside leave
            // decodeNextFrame directly.
            hotReleaseGuard(onError = { inputAvailable = false }) {
                // Returns false when no codec exists; nothing in this method creates one.
                val decoder = mediaDecoder ?: return false
                val inputStatus = queueInput(decoder)
                if (inputStatus == INPUT_TIMEOUT) {
                    // Post-increment: the restart triggers on the 101st timeout in a row;
                    // initDecoder resets the count, and exhausting it again after a restart gives
                    // up and clears both flags.
                    if (timeOutRetries++ >= MAX_TIMEOUT_RETRY) {
                        if (timeOutRestarted) {
                            Log.e(
                                javaClass.simpleName,
                                "Video still stuck and restart does not work. This is a device vendor issue or an issue with the video format.",
                            )
                            inputAvailable = false
                            outputAvailable = false
                            return false
                        }
                        Log.e(
                            javaClass.simpleName,
                            "Video decoding stuck at ${extractor.sampleTime}us, this is an device " +
                                "vendor issue. We try to restart the decoder.",
                        )
                        // Rebuilds the codec and moves the extractor to the sync sample before the
                        // window start, so decoding resumes from a key frame.
                        initDecoder()
                        extractor.seekTo(firstFrameAfterUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
                        timeOutRestarted = true
                    }
                } else {
                    timeOutRetries = 0
                }
                // Only INPUT_END stops further passes; timeouts and codec events keep the loop
                // going.
                inputAvailable = inputStatus != INPUT_END
                if (!outputAvailable) {
                    return false
                }

                // The upper bound is capped at the stream duration; a negative bound stays
                // negative and means no upper bound in drainOutput.
                val duration = currentFormat.durationInUs
                val last = lastFrameBeforeUs.coerceAtMost(duration)
                outputAvailable = drainOutput(firstFrameAfterUs, last, decoder) {
                    frameRendered = true
                    onFrameReached(it)
                }
                // A rendered frame on the last buffer (end of stream or past the window) still
                // returns false, because the result is outputAvailable.
                if (frameRendered || !outputAvailable) {
                    return outputAvailable
                }
            }
        }
        return false
    }

    inline fun drainOutput(
        firstFrameAfterUs: Long,
        lastFrameBeforeUs: Long,
        decoder: MediaCodec,
        onFrameReached: (MediaCodec.BufferInfo) -> Unit,
    ): Boolean {
        val outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, DECODER_OUTPUT_TIMEOUT)
        return when (outputBufferIndex) {
            // A format change replaces currentFormat from the codec's output format, using the
            // extractor's current track index, and counts as output still available.
            MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                currentFormat = VideoSource.parseFormatInfo(decoder.outputFormat, extractor.sampleTrackIndex)
                true
            }
            else -> {
                if (outputBufferIndex >= 0) {
                    // With a first bound of 960,000 and no upper bound, a buffer at 933,333 is
                    // released unrendered and one at 966,666 with data is rendered; a negative
                    // first bound or an upper bound of 0 or less accepts every time.
                    val afterFirst = firstFrameAfterUs < 0 || bufferInfo.presentationTimeUs >= firstFrameAfterUs
                    val beforeLast = lastFrameBeforeUs <= 0 || bufferInfo.presentationTimeUs <= lastFrameBeforeUs
                    val doRender = bufferInfo.size != 0 && afterFirst && beforeLast
                    val partialFrame = bufferInfo.flags and MediaCodec.BUFFER_FLAG_PARTIAL_FRAME != 0
                    // Every drained time is recorded, rendered or not, feeding the history check
                    // in decodeFrameAt.
                    seekTimingsInUs.add(bufferInfo.presentationTimeUs)

                    // The render flag sends the frame to the surface; partial frames are rendered
                    // but not reported to the callback.
                    decoder.releaseOutputBuffer(outputBufferIndex, doRender)

                    if (doRender && !partialFrame) {
                        onFrameReached(bufferInfo)
                    }
                    // Updated for every buffer, so decodeFrameAt compares against the last drained
                    // frame even when it was skipped.
                    lastPresentationTimeInUs = bufferInfo.presentationTimeUs

                    // Output stops at end of stream or once a buffer lies past the upper bound.
                    bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM == 0 &&
                        beforeLast
                } else {
                    // Timeout or other info index, nothing to drain
                    true
                }
            }
        }
    }

    fun queueInput(decoder: MediaCodec): Int {
        // Waits up to DECODER_INPUT_TIMEOUT µs for a free input buffer.
        val inputBufferIndex = decoder.dequeueInputBuffer(DECODER_INPUT_TIMEOUT)
        if (inputBufferIndex >= 0) {
            // If the wrapper or the buffer is missing, nothing is queued and the call still
            // returns INPUT_END.
            decoderInputBuffers?.get(inputBufferIndex)?.let { inputBuffer ->
                val sampleSize = extractor.readSampleData(inputBuffer, 0)
                if (sampleSize >= 0) {
                    // Queues the sample with the extractor's timestamp and no flags, then advances
                    // so the next call reads the following sample.
                    decoder.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        sampleSize,
                        extractor.sampleTime,
                        0
                    )
                    extractor.advance()
                    return INPUT_TAKEN
                } else {
                    // End of stream encountered
                    decoder.queueInputBuffer(
                        inputBufferIndex,
                        0,
                        0,
                        0,
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM
                    )
                }
            }
            // Also reached after the empty end-of-stream buffer is queued; that flag later comes
            // out of drainOutput on the last output buffer.
            return INPUT_END
        } else if (inputBufferIndex == -1) {
            // When no available input buffers return INPUT_TIMEOUT
            return INPUT_TIMEOUT
        }
        // No input taken
        return INPUT_EVENT
    }

    /**
     * Releases the [MediaCodec]
     */
    override fun release() {
        // isReleased is set first under the lock, so every later hotReleaseGuard call does
        // nothing; stop is attempted only when a start was requested, and stop and release errors
        // are printed rather than thrown.
        releaseLock.withLock {
            if (!isReleased) {
                try {
                    isReleased = true
                    mediaDecoder?.run {
                        if (isStartTriggered) {
                            try {
                                stop()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        try {
                            release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    decoderInputBuffers = null
                    decoderOutputBuffers = null
                    extractor.release()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                    initDecoder()
                }
            }
        }
    }

    /**
     * Runs without the lock when release was never called, repeating the cleanup of release with
     * each step's errors printed.
     */
    fun finalize() {
        if (!isReleased) {
            Log.e(
                javaClass.simpleName,
                "Leak of resource. You need to call release()"
            )
            mediaDecoder?.run {
                if (isStartTriggered) {
                    try {
                        stop()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                try {
                    release()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            decoderInputBuffers = null
            decoderOutputBuffers = null
            try {
                extractor.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Reflects the latest output format after a format change, not only the container's.
     */
    override fun streamingFormat(): MediaFormat? = currentFormat.native

    val cropBottom: Int get() = currentFormat.cropBottom
    val cropLeft: Int get() = currentFormat.cropLeft
    val cropRight: Int get() = currentFormat.cropRight
    val cropTop: Int get() = currentFormat.cropTop

    val width: Int get() = currentFormat.width
    val height: Int get() = currentFormat.height

    /**
     * Re-read from the source on each access, 0 when it has no format info; unlike width and
     * height, these ignore output format changes.
     */
    val originalWidth: Int get() = source.fetchFormatInfo()?.width ?: 0
    val originalHeight: Int get() = source.fetchFormatInfo()?.height ?: 0

    val format get() = currentFormat

    /**
     * Snapshot of the shared bufferInfo, so raw-data callbacks can keep it after the next dequeue.
     */
    class VideoBufferInfo(info: MediaCodec.BufferInfo) : BufferInfo {
        override var size: Int = 0
        override var flags: Int = 0
        override var offset: Int = 0
        override var presentationTimeUs: Long = 0
        init {
            set(info.offset, info.size, info.presentationTimeUs, info.flags)
        }

        fun set(newOffset: Int, newSize: Int, newTimeUs: Long, newFlags: Int) {
            size = newSize
            flags = newFlags
            offset = newOffset
            presentationTimeUs = newTimeUs
        }
    }

    override fun createSampleBuffer(): ByteBuffer {
        // Heap buffer sized from the format's buffer size, recomputed when the source changes.
        return ByteBuffer.allocate(bufferSize)
    }

    override fun close() {
        release()
    }

    companion object {
        /**
         * MediaCodec dequeue timeouts are in microseconds, so each wait lasts at most 1 ms.
         */
        const val DECODER_INPUT_TIMEOUT = 1_000L
        const val DECODER_OUTPUT_TIMEOUT = 1_000L
        const val MIME_TYPE_DECODER = "[MIME_TYPE_DECODER]"
        /**
         * With 1 ms input waits, about 100 consecutive empty dequeues pass before a restart.
         */
        const val MAX_TIMEOUT_RETRY = 100

        /**
         * Fallback search types for mime types with no matching codec name.
         */
        private val mimeTypeTranslate = mapOf(
            "video/dolby-vision" to "video/hevc",
        )

        /**
         * Results of queueInput: a sample was queued, input ended, the codec returned some other
         * negative index, or no input buffer was free in time.
         */
        const val INPUT_TAKEN = 1
        const val INPUT_END = 0
        const val INPUT_EVENT = 2
        const val INPUT_TIMEOUT = 3
    }
}
