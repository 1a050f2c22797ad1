package ly.img.android.pesdk.backend.decoder.sound

import android.util.Log
import binding.stateHandlerResolve
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.math.max
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset
import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.utils.FinalizeReference
import ly.img.android.pesdk.utils.LazyHolderNullable
import ly.img.android.pesdk.utils.NativeAudioReader
import ly.img.android.pesdk.utils.ShortDataReader
import mixing.plusAssign
import sampling.toSampleIndex
import app.settingslist.StateHandler
import app.settingslist.StateHandlerSettable
import track.LinkTarget

open class AudioCompositionPCMData(override var stateHandler: StateHandler, autoPreBuffer: Boolean = false) : ShortDataReader, StateHandlerSettable {

    val videoCompositionSettings: VideoCompositionSettings by stateHandlerResolve()
    val audioOverlaySettings: AudioOverlaySettings by stateHandlerResolve()
    val audioOverlay: AudioTrackAsset?
        get() = audioOverlaySettings.audioTrackAsset
    val trimSettings: TrimSettings by stateHandlerResolve()

    private val pcmCaches = HashMap<Any, NativeAudioReader>()
    private val cachesLock = ReentrantLock(true)

    /**
     * The audio track as an extra layer over the audio of the video composition.
     */
    private val audioOverlayPcm = LazyHolderNullable<NativeAudioReader>(
            {
                audioOverlay?.audioSource?.let {
                    NativeAudioReader(it, autoPreBuffer)
                }
            },
            { it?.source != audioOverlay?.audioSource },
            { it?.release() }
    )

    private var mixBufferCache = FinalizeReference<ShortArray>()

    fun clearUnusedPcmCache() {
        cachesLock.withLock {
            // Each reader is released once before the entries are dropped.
            pcmCaches.values.toSet().forEach {
                it.release()
            }
            pcmCaches.clear()
        }
    }

    override fun close() {
        release()
    }

    /**
     * Gives a chunk of short pcm data from this [AudioCompositionPCMData].
     * It will mix the [AudioTrackAsset]s time based from the video composition and the [audioOverlay].
     * To get the buffers length use [getBufferFillRate].
     *
     * @param buffer the pcm short to be filed with data.
     * @param startIndex the start index in sampleIndex this [ShortDataReader] should read data,
     *          index 0 is the beginning., a sample index is an index of single sample data if the audio data would be stretch to one sample per sample pulse.
     *          Giving the current frame index with a [buffer] with the size of the video frame rate determines a frame based encoding.
     * @param destinationSampleRate the sample rate the [buffer] data will have.
     * @param destinationOutputChannelCount the output channel count the [buffer] data will have.
     * @return the index start for the next chunk
     */
    override fun readData(buffer: ShortArray, startIndex: Long, destinationSampleRate: Int, destinationOutputChannelCount: Int): Long {

        val volume = audioOverlaySettings.audioLevelValue.toFloat()
        val trimOffset = trimSettings.trimOffset
        videoCompositionSettings.withLock { videoClip ->
            if (volume < 1) {
                // The scratch buffer is kept between calls and only reallocated when the caller's
                // buffer size changes.
                mixBufferCache.withCache(hasCache = { buffer.size == (it as? ShortArray)?.size }) {
                    ShortArray(buffer.size)
                }
                val mixBuffer = mixBufferCache.required
                for (audioTrack in videoClip) {
                    val firstIndex = audioTrack.firstIndex(destinationSampleRate)
                    val lastIndex = audioTrack.lastIndex(destinationSampleRate)
                    // Maps the composition index into the track's own sample range by removing the
                    // track's shift. Tracks whose range does not contain the
                    // result are skipped for this chunk.
                    val index = startIndex - audioTrack.indexShiftOf(destinationSampleRate)
                    if (index in firstIndex..lastIndex) {
                        audioTrack.pcm.readData(mixBuffer, index, destinationSampleRate, destinationOutputChannelCount)
                        // Video track audio is added with the remaining level, while the
                        // overlay below is added with the configured volume.
                        buffer.plusAssign(mixBuffer, 1f - volume)
                    }
                }

                // Overlay mixing is skipped when the level is below -1.
                if (volume >= -1) {
                    audioOverlayPcm.value?.let {
                        it.readData(
                                mixBuffer,
                                startIndex + (audioOverlaySettings.startInNanoseconds - trimOffset).toSampleIndex(destinationSampleRate),
                                destinationSampleRate,
                                destinationOutputChannelCount
                        )
                        buffer.plusAssign(mixBuffer, volume)
                    }
                }
            } else {
                audioOverlayPcm.value?.readData(
                        buffer,
                        startIndex + audioOverlaySettings.startInNanoseconds.toSampleIndex(destinationSampleRate),
                        destinationSampleRate,
                        destinationOutputChannelCount
                )
            }
        }
        // Advances by frames, not shorts: a stereo buffer of 2048 shorts moves the index by 1024
        // samples. A destinationOutputChannelCount of zero throws.
        return startIndex + buffer.size / destinationOutputChannelCount
    }

    override fun release() {
        // A hasCache of always false forces the factory to run, and that factory stores null,
        // dropping the scratch buffer.
        mixBufferCache.withCache(hasCache = { false }) { null }
        audioOverlayPcm.tryRelease()
        // Copying to a set releases each reader once, even if several LinkTargets map to the same
        // reader instance.
        pcmCaches.values.toSet().forEach {
            it.release()
        }
        pcmCaches.clear()
    }

    private fun LinkTarget.firstIndex(sampleRate: Int) = startIndex.toSampleIndex(sampleRate)

    private fun LinkTarget.lastIndex(sampleRate: Int) = endIndex.toSampleIndex(sampleRate)
    private fun LinkTarget.indexShiftOf(sampleRate: Int) = indexShift.toSampleIndex(sampleRate)


    private val LinkTarget.pcm: NativeAudioReader
        get() = cachesLock.withLock {
            pcmCaches.getOrPut(this) {
                Log.i("audio", "create PCM fetch this ${source.fetchMetadata().title}")
                NativeAudioReader(source, true)
            }
        }

    open fun bindStateHandler(stateHandler: StateHandler) {
        this.stateHandler = stateHandler
    }

    /**
     * Returns the buffer fill rate from 0.0 for nothing to 1.0 for filled, it is not possible to go above 1.0.
     * The value is the minimum fill rate of the video composition tracks and the [audioOverlay].
     */
    open fun getBufferFillRate(startIndex: Long, minIndex: Long, destinationSampleRate: Int): Float {
        return videoCompositionSettings.withLock { videoClip ->
            var fillRate = 1f
            val shiftMinIndex = minIndex.toSampleIndex(destinationSampleRate)

            for (audioTrack in videoClip) {
                val index = shiftMinIndex - audioTrack.indexShiftOf(destinationSampleRate)
                val firstIndex = audioTrack.firstIndex(destinationSampleRate)
                val lastIndex = audioTrack.lastIndex(destinationSampleRate)

                // Tracks that end before the requested minimum index do not lower the fill rate.
                if (index < lastIndex) {
                    // Reading never starts before the track's first sample.
                    val startReadIndex = Math.max(index, firstIndex)
                    fillRate = fillRate.coerceAtMost(audioTrack.pcm.getBufferFraction(startIndex, startReadIndex, destinationSampleRate))
                }
            }

            audioOverlayPcm.value?.let {
                val index = minIndex.toSampleIndex(destinationSampleRate) - audioOverlaySettings.startInNanoseconds.toSampleIndex(destinationSampleRate)
                // The overlay position is clamped at 0 so that a minimum index before the
                // overlay's start reads from its beginning.
                fillRate = fillRate.coerceAtMost(it.getBufferFraction(startIndex, max(index, 0L), destinationSampleRate))
            }
            fillRate
        }
    }
}
