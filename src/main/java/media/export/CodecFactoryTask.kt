/*
 * Builds a new object for a PcmTrackWriter on each call, chosen by mode. Modes 0 and 1 give a
 * LoopThread running LoopTask with the same mode number, named Decoder or Encoder plus the current
 * nanoTime. Any other mode wraps writer.codec in InputBufferCompat. Callers must cast the Any
 * result.
 */
package media.export

import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.utils.LoopThread

internal class CodecFactoryTask(
    private val writer: PcmTrackWriter,
    private val mode: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                createLoopThread()
            }
            1 -> {
                createLoopThread()
            }
            else -> {
                InputBufferCompat(writer.codec)
            }
        }
    }

    private fun createLoopThread(): LoopThread {
        return when(mode) {
            0 -> LoopThread(
                "Decoder ${System.nanoTime()}",
                LoopTask(
                    writer,
                    0
                )
            )
            else -> LoopThread(
                "Encoder ${System.nanoTime()}",
                LoopTask(
                    writer,
                    1
                )
            )
        }
    }
}
