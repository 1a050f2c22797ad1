/*
 * Builds a new object for a DecoderTrackWriter on each call. Mode 0 wraps the writer's codec in
 * InputBufferCompat. Any other mode gives an Encoder LoopThread running EncoderDrainTask mode 1,
 * the output drain loop.
 */
package media.export

import ly.img.android.pesdk.backend.decoder.media.InputBufferCompat
import ly.img.android.pesdk.utils.LoopThread

internal class InputBufferSupplier(
    private val writer: DecoderTrackWriter,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                InputBufferCompat(writer.codec)
            }
            else -> {
                LoopThread(
                    "Encoder ${System.nanoTime()}",
                    EncoderDrainTask(
                        writer,
                        1
                    )
                )
            }
        }
    }
}
