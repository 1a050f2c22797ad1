// Stand-in for the img.ly editor SDK's VideoSource (not served by any registry).
package ly.img.android.pesdk.backend.decoder

import android.content.ContentResolver
import android.media.MediaMetadataRetriever
import android.net.Uri
import authorization.SdkContext
import kotlin.math.roundToLong
import model.ImageSize

/**
 * A video given either as a raw resource id or as a Uri. No decoder is behind it: it tells where
 * the video is and reads its format (duration, size, rotation, frame rate) with the platform's
 * MediaMetadataRetriever.
 */
class VideoSource private constructor(
    @JvmField val resourceId: Int,
    @JvmField val uri: Uri?,
) {
    /** What the source points at; EMPTY when it was given neither a resource nor a Uri. */
    enum class SOURCE_TYPE { EMPTY, RESOURCE, URI }

    val sourceType: SOURCE_TYPE
        get() = when {
            uri != null -> SOURCE_TYPE.URI
            resourceId != 0 -> SOURCE_TYPE.RESOURCE
            else -> SOURCE_TYPE.EMPTY
        }

    private var formatInfo: FormatInfo? = null
    private var formatRead = false

    /** The source as a Uri; a raw resource becomes an android.resource Uri of this app. */
    fun getSourceAsUri(): Uri = uri ?: Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(APP_PACKAGE)
        .appendPath(resourceId.toString())
        .build()

    /** The format of the video (read once), or null when it can't be read. */
    @Synchronized
    fun fetchFormatInfo(): FormatInfo? {
        if (!formatRead) {
            formatRead = true
            val retriever = MediaMetadataRetriever()
            formatInfo = try {
                retriever.setDataSource(SdkContext.getContext(), getSourceAsUri())
                val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                if (duration == null) {
                    null
                } else {
                    val frameCount = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT)?.toLongOrNull()
                    FormatInfo(
                        duration * 1_000_000L,
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0,
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0,
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)?.toIntOrNull() ?: 0,
                        // Without a frame count the SDK's default of 60 frames per second is used.
                        if (frameCount != null && frameCount > 0 && duration > 0) frameCount * 1000.0 / duration else 60.0,
                    )
                }
            } catch (e: RuntimeException) {
                null
            } finally {
                try {
                    retriever.release()
                } catch (ignored: Exception) {
                }
            }
        }
        return formatInfo
    }

    override fun equals(other: Any?): Boolean =
        other is VideoSource && other.resourceId == resourceId && other.uri == uri

    override fun hashCode(): Int = 31 * resourceId + (uri?.hashCode() ?: 0)

    /** Duration (nanoseconds), frame size, rotation (degrees) and frame rate of a video. */
    class FormatInfo(
        val durationInNano: Long,
        val width: Int,
        val height: Int,
        val rotation: Int,
        val frameRate: Double,
    ) {
        /** The frame size as shown, with width and height swapped for a quarter turn. */
        val rotatedSize: ImageSize
            get() = if (rotation % 180 == 0) ImageSize(width, height, rotation) else ImageSize(height, width, rotation)
    }

    companion object {
        private const val APP_PACKAGE = "com.velvetro.swishLive"

        @JvmStatic
        fun create(resourceId: Int): VideoSource = VideoSource(resourceId, null)

        @JvmStatic
        fun create(uri: Uri): VideoSource = VideoSource(0, uri)

        /** How long [frames] frames last at [frameRate] frames per second, in nanoseconds. */
        @JvmStatic
        fun framesDurationInNano(frames: Long, frameRate: Double): Long = (frames * 1_000_000_000.0 / frameRate).roundToLong()

        /** The frame shown at [durationInNano] at [frameRate] frames per second. */
        @JvmStatic
        fun durationInNanoToFrame(durationInNano: Long, frameRate: Double): Int = (durationInNano * frameRate / 1_000_000_000.0).toInt()

        /** [durationInNano] moved back to the start of the frame it falls in. */
        @JvmStatic
        fun durationSnapToFrame(durationInNano: Long, frameRate: Double): Long =
            framesDurationInNano(durationInNanoToFrame(durationInNano, frameRate).toLong(), frameRate)
    }
}
