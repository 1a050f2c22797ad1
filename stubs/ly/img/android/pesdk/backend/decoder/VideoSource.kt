// Stand-in for the img.ly editor SDK's VideoSource (not served by any registry).
package ly.img.android.pesdk.backend.decoder

import android.content.ContentResolver
import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import model.ImageSize
import kotlin.math.roundToLong

/**
 * A video read from a uri or a raw resource, with its first video track's format read through
 * MediaExtractor.
 */
class VideoSource private constructor(private val uri: Uri?, private val resourceId: Int) : Parcelable {

    enum class SOURCE_TYPE { EMPTY, URI, RESOURCE }

    val sourceType: SOURCE_TYPE
        get() = when {
            resourceId != 0 -> SOURCE_TYPE.RESOURCE
            uri != null -> SOURCE_TYPE.URI
            else -> SOURCE_TYPE.EMPTY
        }

    private var formatInfo: FormatInfo? = null
    private var formatRead = false

    /** Format of a video track; durations from the track's duration in microseconds. */
    class FormatInfo(
        @JvmField val native: MediaFormat?,
        @JvmField val width: Int,
        @JvmField val height: Int,
        @JvmField val rotation: Int,
        @JvmField val durationInUs: Long,
        @JvmField val frameRate: Double,
        @JvmField val bufferSize: Int,
        @JvmField val cropLeft: Int,
        @JvmField val cropTop: Int,
        @JvmField val cropRight: Int,
        @JvmField val cropBottom: Int
    ) {
        val durationInNano: Long get() = durationInUs * 1000L
        val durationInSeconds: Int get() = (durationInUs / 1_000_000L).toInt()
        val rotatedSize: ImageSize
            get() = if (rotation % 180 == 0) ImageSize(width, height, 0) else ImageSize(height, width, 0)
        /** The track's mime type, e.g. "video/avc" (NativeVideoDecoder looks its codec up by it). */
        val mimeType: String get() = native?.getString(MediaFormat.KEY_MIME) ?: ""
    }

    fun getSourceAsUri(): Uri? = uri ?: if (resourceId != 0) {
        Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + (ImageSource.defaultThemeContext?.packageName ?: "") + "/" + resourceId)
    } else null

    private fun context(): Context? = ImageSource.defaultThemeContext

    fun createMediaExtractor(): MediaExtractor? {
        val extractor = MediaExtractor()
        return try {
            val ctx = context()
            when {
                resourceId != 0 && ctx != null -> ctx.resources.openRawResourceFd(resourceId).use {
                    extractor.setDataSource(it.fileDescriptor, it.startOffset, it.length)
                }
                uri != null && ctx != null -> extractor.setDataSource(ctx, uri, null)
                uri != null -> extractor.setDataSource(uri.path ?: return null)
                else -> return null
            }
            extractor
        } catch (e: Exception) {
            extractor.release()
            null
        }
    }

    fun isValidMediaFile(): Boolean = fetchFormatInfo() != null

    @Synchronized
    fun fetchFormatInfo(): FormatInfo? {
        if (!formatRead) {
            formatRead = true
            val extractor = createMediaExtractor() ?: return null
            try {
                for (i in 0 until extractor.trackCount) {
                    val format = extractor.getTrackFormat(i)
                    if (format.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true) {
                        formatInfo = parseFormatInfo(format, i)
                        break
                    }
                }
            } finally {
                extractor.release()
            }
        }
        return formatInfo
    }

    /** Image of this video's first frame. */
    fun getThumbnailImageSource(): ImageSource? = getSourceAsUri()?.let { ImageSource.create(it) }

    override fun equals(other: Any?): Boolean =
        this === other || (other is VideoSource && other.uri == uri && other.resourceId == resourceId)

    override fun hashCode(): Int = (uri?.hashCode() ?: 0) * 31 + resourceId

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(uri, flags)
        dest.writeInt(resourceId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoSource> = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(source: Parcel): VideoSource =
                VideoSource(source.readParcelable(Uri::class.java.classLoader), source.readInt())

            override fun newArray(size: Int): Array<VideoSource?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun create(uri: Uri): VideoSource = VideoSource(uri, 0)

        @JvmStatic
        fun create(resourceId: Int): VideoSource = VideoSource(null, resourceId)

        private fun MediaFormat.int(key: String, default: Int): Int =
            if (containsKey(key)) getInteger(key) else default

        @JvmStatic
        fun parseFormatInfo(format: MediaFormat, trackIndex: Int): FormatInfo {
            val width = format.int(MediaFormat.KEY_WIDTH, 0)
            val height = format.int(MediaFormat.KEY_HEIGHT, 0)
            return FormatInfo(
                format,
                width,
                height,
                format.int("rotation-degrees", 0),
                if (format.containsKey(MediaFormat.KEY_DURATION)) format.getLong(MediaFormat.KEY_DURATION) else 0L,
                format.int(MediaFormat.KEY_FRAME_RATE, 30).toDouble(),
                format.int(MediaFormat.KEY_MAX_INPUT_SIZE, width * height * 3 / 2),
                format.int("crop-left", 0),
                format.int("crop-top", 0),
                format.int("crop-right", width - 1),
                format.int("crop-bottom", height - 1)
            )
        }

        /** Length of [frames] frames at [frameRate] frames per second. */
        @JvmStatic
        fun framesDurationInNano(frames: Long, frameRate: Double): Long =
            (frames * 1_000_000_000.0 / frameRate).roundToLong()

        /** Number of whole frames within [durationInNano]. */
        @JvmStatic
        fun durationInNanoToFrame(durationInNano: Long, frameRate: Double): Long =
            (durationInNano * frameRate / 1_000_000_000.0).toLong()

        /** [durationInNano] moved down onto a frame start. */
        @JvmStatic
        fun durationSnapToFrame(durationInNano: Long, frameRate: Double): Long =
            framesDurationInNano(durationInNanoToFrame(durationInNano, frameRate), frameRate)
    }
}
