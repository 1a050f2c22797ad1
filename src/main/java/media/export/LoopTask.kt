/*
 * Runs one of three jobs on a PcmTrackWriter, chosen by mode. Mode 0 is an input loop that keeps
 * feeding the codec. Mode 1 is an output drain loop with the same logic as EncoderDrainTask, but
 * it reaches the codec through codec.native and uses endOfStream and stopRequested. Any other mode
 * stops the given LoopThread, then stops and releases the codec and releases the decoder. Modes 0
 * and 1 receive a LoopState; the last mode receives a LoopThread.
 */
package media.export

import android.media.MediaCodec
import android.util.Log
import java.nio.Buffer
import kotlin.concurrent.withLock
import ly.img.android.pesdk.utils.LoopState
import ly.img.android.pesdk.utils.LoopThread

internal class LoopTask(
    private val writer: PcmTrackWriter,
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(arg: Any) {
        when (mode) {
            // The cast selects the LoopState overload below; passing the wrong argument type for
            // the mode throws ClassCastException.
            0, 1 -> invoke(arg as LoopState)
            else -> {
                (arg as LoopThread).stopAndJoin()
                val codec = writer.codec
                codec.native.stop()
                codec.native.release()
                writer.decoder.release()
            }
        }
    }

    fun invoke(loop: LoopState) {
        when (mode) {
            0 -> {
                while (loop.running && !writer.cancelled) {
                    // A failed feed is retried once while holding writer.lock, so the decision to
                    // cancel or signal is taken with that lock held.
                    if(!writer.feedCodecInput(writer.presentationTime)) {
                        writer.lock.withLock {
                            if (!writer.feedCodecInput(writer.presentationTime)) {
                                when {
                                    // Setting cancelled ends the outer while loop.
                                    writer.inputStopped -> {
                                        writer.cancelled = true
                                    }
                                    // Otherwise the loop's signaled flag is raised under
                                    // loop.lock, and feeding is tried again on the next pass.
                                    loop.running -> {
                                        synchronized(loop.lock) {
                                            loop.signaled = true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                while (loop.running && !writer.endOfStream) {
                    // With a track index already assigned, output is held back until the muxer
                    // starts. With index -1, polling continues so the format change can register
                    // the track.
                    if (!writer.muxer.started && writer.trackIndex != -1) {
                        Thread.sleep(1)
                        continue
                    }

                    val index = writer.codec.native.dequeueOutputBuffer(writer.bufferInfo, 0)

                    when {
                        index >= 0 -> {
                            val encodedData = writer.outputBuffer.get(index)
                                ?: throw RuntimeException("EncoderOutputBuffer ${index} was null.")

                            val presentationTimeUs = writer.bufferInfo.presentationTimeUs

                            if (writer.bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                                // The codec config data was pulled out and fed to the muxer when we got
                                // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                            } else if (writer.bufferInfo.size != 0) {
                                (encodedData as Buffer).position(writer.bufferInfo.offset)
                                (encodedData as Buffer).limit(writer.bufferInfo.offset + writer.bufferInfo.size)

                                writer.muxer.writeSampleData(
                                    writer.trackIndex,
                                    encodedData,
                                    writer.bufferInfo
                                )
                            }


                            writer.codec.native.releaseOutputBuffer(index, false)

                            if (writer.bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                writer.endOfStream = true
                            }
                        }
                        // A zero dequeue timeout lands here when no output is pending. The loop
                        // exits only if a stop was requested, so output is drained before
                        // stopping.
                        index == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                            if (writer.stopRequested) {
                                loop.running = false
                            }
                        }
                        index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                        }
                        index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            // The track is registered only here, from the codec's actual output
                            // format.
                            val format = writer.codec.native.outputFormat
                            writer.trackIndex = writer.muxer.addTrack(format)
                        }
                        else -> {
                            Log.w("Encoder", "unexpected result from audioEncoder.dequeueOutputBuffer: $index")
                        }
                    }
                }
            }
        }
    }

}
