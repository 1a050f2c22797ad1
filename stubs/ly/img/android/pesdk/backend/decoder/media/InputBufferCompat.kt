// Stand-in for the img.ly editor SDK's InputBufferCompat (not served by any registry).
package ly.img.android.pesdk.backend.decoder.media

import android.media.MediaCodec
import java.nio.ByteBuffer

/** A codec's input buffers by index. */
class InputBufferCompat(private val codec: MediaCodec) {
    operator fun get(index: Int): ByteBuffer? = codec.getInputBuffer(index)
}
