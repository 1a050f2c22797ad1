// Stand-in for the img.ly editor SDK's MediaDecoder (not served by any registry).
package ly.img.android.pesdk.backend.decoder

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

/** A decoder of one track of a media source (NativeVideoDecoder): encoded samples or decoded frames. */
interface MediaDecoder {
    /** Copies the next encoded sample into [buffer] and describes it in [info]. */
    fun pullNextSampleData(buffer: ByteBuffer, info: MediaCodec.BufferInfo)

    /** Decodes on; [onFrameReached] gets each decoded frame. False once nothing more comes. */
    fun pullNextRawData(onFrameReached: (BufferInfo, decodedBuffer: ByteArray) -> Unit): Boolean

    /** The track's format, as read from the source. */
    fun streamingFormat(): MediaFormat?

    /** A buffer large enough for one sample of [pullNextSampleData]. */
    fun createSampleBuffer(): ByteBuffer
}
