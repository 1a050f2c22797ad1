// Stand-in for the img.ly editor SDK's OutputBufferCompat (not served by any registry).
package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import java.nio.ByteBuffer

/** A codec's output buffers by index. */
class OutputBufferCompat(private val codec: MediaCodec) {
    operator fun get(index: Int): ByteBuffer? = codec.getOutputBuffer(index)
}
