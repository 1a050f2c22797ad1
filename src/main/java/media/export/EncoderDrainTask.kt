/*
 * Runs one of two jobs on a DecoderTrackWriter, chosen by mode. Mode 0 tears down: it stops the
 * given LoopThread, then stops and releases the codec, and releases the decoder if there is one.
 * Any other mode is the encoder thread's drain loop. It polls codec output and adds the track to
 * the muxer when the output format arrives. It then writes encoded samples until end of stream,
 * until the loop stops, or until a finish was scheduled and no output is pending.
 */
package media.export

import android.media.MediaCodec
import android.util.Log
import java.nio.Buffer
import ly.img.android.pesdk.utils.LoopState
import ly.img.android.pesdk.utils.LoopThread

internal class EncoderDrainTask(
    private val writer: DecoderTrackWriter,
    private val mode: Int
) : (Any) -> Unit {

    override fun invoke(arg: Any) {
        when(mode) {
            0 -> {
                // The thread is joined before the codec is stopped and released, so its loop is no
                // longer using the codec.
                val loopThread = arg as LoopThread
                loopThread.stopAndJoin()
                writer.codec.let {
                    it.stop()
                    it.release()
                }
                writer.decoder?.release()
            }
            else -> {
                val loop = arg as LoopState
                while (loop.running && !writer.inputEnded) {
                    // Once a track index exists but the muxer has not started, samples are held
                    // back by sleeping 1 ms and retrying. While the index is still -1, polling
                    // continues so the format change can arrive.
                    if (!writer.muxer.started && writer.trackIndex != -1) {
                        Thread.sleep(1)
                        continue
                    }

                    val index = writer.codec.dequeueOutputBuffer(writer.bufferInfo, 0)

                    when {
                        index >= 0 -> {
                            val encodedData = writer.outputBuffer.get(index)
                                ?: throw RuntimeException("EncoderOutputBuffer ${index} was null.")

                            // Scales the microsecond time by 1000 and adds 999, so 40_000 becomes
                            // 40_000_999.
                            writer.lastSampleTimeUs = writer.bufferInfo.presentationTimeUs * 1000 + 999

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


                            writer.codec.releaseOutputBuffer(index, false)

                            if (writer.bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                                writer.inputEnded = true
                            }
                        }
                        // With a zero timeout, this means nothing is pending. The loop ends here
                        // only after finish was scheduled, so earlier output is drained first.
                        index == MediaCodec.INFO_TRY_AGAIN_LATER -> {
                            if (writer.finishScheduled) {
                                loop.running = false
                            }
                        }
                        index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED -> {
                        }
                        index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            val format = writer.codec.getOutputFormat()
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
