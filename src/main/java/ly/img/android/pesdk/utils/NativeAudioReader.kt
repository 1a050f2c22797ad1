/*
 * Decodes an audio source into a PCM cache and serves 16-bit sample windows from it. readData maps
 * the caller's offset to stream sample positions, seeks the decoder and clears the cached buffers
 * when the request lies outside the cached span, then fills the cache up to the request end and
 * copies samples out under the cache read lock. With async enabled, a handler thread also decodes
 * ahead of the current position. A fair decoder lock and a fair read-write cache lock order the
 * decoding and the cache writes.
 */
package ly.img.android.pesdk.utils

import android.os.Handler
import android.os.HandlerThread
import ly.img.android.pesdk.backend.decoder.AudioSource
import ly.img.android.pesdk.backend.decoder.audio.NativeAudioDecoder
import audio.StreamConfig
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock
import kotlin.concurrent.write
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong

class NativeAudioReader(val source: AudioSource, private val asyncEnabled: Boolean) : ShortDataReader {

    private var decoder: NativeAudioDecoder? = null

    init {
        try {
            decoder = NativeAudioDecoder(source)
        } catch (e: NativeAudioDecoder.InvalidAudioSource) {
            // without a decoder every read returns silence
        }
    }

    /**
     * Stream sample index that the next fill starts from; readData sets it.
     */
    private var currentPosition = 0L
    /**
     * Last sample index reported by the decoder's most recent chunk.
     */
    private var lastSampleIndex = -1L
    /**
     * Upper bound for every fill; becomes the final sample index once the decoder stops producing
     * data.
     */
    private var endLimit = Long.MAX_VALUE

    private val cacheLazy = lazy { PcmCache(source.uri.toString()) }
    private val cache: PcmCache by cacheLazy
    private val decoderLock = ReentrantLock(true)
    private val cacheLock = ReentrantReadWriteLock(true)

    /**
     * Any message on this handler runs a decode-ahead fill.
     */
    private val decodeThread: HandlerThread? = if (asyncEnabled) HandlerThread("audio decoder").also { it.start() } else null
    private val decodeHandler: Handler? = decodeThread?.let { Handler(it.looper) { _ ->
        fillBuffer(-1)
        false
    } }

    /**
     * A tillSample of -1 fills sampleRate samples past currentPosition: from 1000 at 44100 Hz the
     * target is 45100, lowered to endLimit if that is smaller. Each loop pass pulls one decoder
     * chunk and repeats until the target is reached or the stream ends.
     */
    private fun fillBuffer(tillSample: Long) {
        try {
            val decoder = decoder ?: return
            var again: Boolean
            do {
                decoderLock.withLock {
                    val from = currentPosition
                    val format = cache.format ?: return
                    val tillEnd = tillSample == -1L

                    val lastToFill = minOf(if (tillEnd) {
                        from + format.sampleRate
                    } else {
                        tillSample
                    }, endLimit)

                    // the cache already covers the requested range
                    if (from > cache.startPosition && cache.endPosition > lastToFill) return

                    val more = Ref.BooleanRef().also { it.element = true }
                    val isTranscoded = decoder.pullNextShortData { rawInfo, rawData ->
                        val info = rawInfo as NativeAudioDecoder.AudioBufferInfo
                        lastSampleIndex = info.lastSampleIndex
                        // The loop keeps going while this chunk ends before the target.
                        more.element = lastSampleIndex < lastToFill

                        cacheLock.write {
                            // Chunks that end at or before the start position are not cached.
                            if (lastSampleIndex > from) {
                                cache.addBuffer(rawData, info.firstSampleIndex, info.sampleRate,
                                    info.channelCount)
                            }
                        }
                    }

                    // A false result means the stream ended, so the cache end and endLimit are
                    // pinned to the last index and the decoder is rewound to 0.
                    if (!isTranscoded) {
                        val end = lastSampleIndex
                        val endPosition = end
                        cache.setEndPosition(endPosition)
                        endLimit = end
                        decoder.seekTo(0L)
                    }

                    again = isTranscoded && more.element
                }
            } while (again)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun close() {
        release()
    }

    /**
     * @return the loaded audio section. If no section are loaded it returns -1
     */
    fun getBufferFraction(start: Long, end: Long, outputSampleRate: Int): Float {
        // Ratio from output-rate positions to stream positions: with a 48000 Hz stream and 24000
        // Hz output, start 100 maps to 200.
        val offsets = getStreamFormat().sampleRate / outputSampleRate.toDouble()
        val readStart = (start * offsets).roundToLong()
        val readEnd = (end * offsets).roundToLong()
        // The result is 0 when readStart is at or before the cache start.
        val sectionLoaded = if (cache.startPosition >= 0) {
            (if (readStart > cache.startPosition) (cache.endPosition - readStart).toFloat() /
                    (readEnd - readStart).toFloat() else .0f)
        } else -1f
        return sectionLoaded
    }

    fun getStreamFormat(): AudioFormat {
        // The decoder format is stored in the cache on first use; with no decoder the result is
        // 44100 Hz stereo.
        return cache.format ?: decoder?.let {
            it.streamingFormat()
            it.format.let { format -> AudioFormat(format.sampleRate, format.channelCount) }.also { audioFormat ->
                cache.format = audioFormat
            }
        } ?: AudioFormat(44100, 2)
    }

    override fun readData(buffer: ShortArray, offset: Long, stride: Int, outputChannels: Int): Long {
        // Frames per output channel.
        val size = buffer.size / outputChannels
        val decoder = decoder

        return if (decoder != null) {
            val sampleRate = getStreamFormat().sampleRate
            val offsets = sampleRate / stride.toDouble()
            val readStart = (offset * offsets).roundToLong()
            val readEnd = ((offset + size) * offsets).roundToLong()
            // Seeks when the start is before the cache or more than one second's worth of samples
            // past its end; samples go to nanoseconds, then microseconds, clamped at 0.
            if (readStart < cache.startPosition || readStart > cache.endPosition + sampleRate) {
                decoderLock.withLock {
                    decoder.seekTo(maxOf(TimeUnit.MICROSECONDS.convert(StreamConfig.samplesToNanos(readStart,
                            sampleRate), TimeUnit.NANOSECONDS), 0L))
                }
                cacheLock.write {
                    cache.buffers.clear()
                }
            }
            // Queues a background fill only if none is already pending.
            val activeRequest = asyncEnabled && decodeHandler?.hasMessages(0) != true
            if (currentPosition != readStart) {
                currentPosition = readStart

                if (activeRequest) decodeHandler?.run { sendEmptyMessage(0) }
            }

            // Fills synchronously up to the request end, even in async mode.
            fillBuffer(readEnd)

            try {
                cacheLock.readLock().withLock {
                    cache.get16BitSamples(buffer, offset, stride, outputChannels)
                }
            } catch (e: Exception) {
                // On failure the caller gets silence and the offset advanced by size.
                e.printStackTrace()
                buffer.fill(0)
                offset + size
            }
        } else {
            // Without a decoder, silence is returned and the offset still advances.
            buffer.fill(0)
            offset + size
        }
    }

    override fun release() {
        decodeHandler?.removeCallbacksAndMessages(null)
        decodeThread?.quit()
        // The field is cleared before release so that later fills return early.
        val d = decoder
        decoder = null
        d?.release()
        cacheLock.write {
            cache.buffers.clear()
        }
    }
}
