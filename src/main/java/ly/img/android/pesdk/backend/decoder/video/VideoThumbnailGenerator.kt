// Stand-in for the img.ly editor SDK's video thumbnail decoder (not served by any registry).
package ly.img.android.pesdk.backend.decoder.video

import ly.img.android.pesdk.backend.decoder.VideoSource
import java.io.Closeable

/**
 * Shared decoder of timeline thumbnails. The SDK's decoder is not part of this build, so no
 * thumbnail is ever produced: requests return no handle and the callback is not called.
 */
class VideoThumbnailGenerator private constructor() {

    /** Asks for the frame at [time] of [source]; returns a handle that cancels the request, or null. */
    fun requestThumbnail(
        source: VideoSource,
        time: Long,
        width: Int,
        height: Int,
        frameNumber: Long,
        callback: (Any?) -> Unit,
    ): Closeable? = null

    companion object {
        /**
         * acquire returns this same object on every call; it is created when the companion is
         * first loaded.
         */
        private val shared = VideoThumbnailGenerator()

        @JvmStatic
        fun acquire(): VideoThumbnailGenerator = shared
    }
}
