// Stand-in for the img.ly editor SDK's VideoSource (not served by any registry).
package ly.img.android.pesdk.backend.decoder

import android.content.ContentResolver
import android.net.Uri

/**
 * A video given either as a raw resource id or as a Uri. No decoder is behind it: it only tells
 * where the video is.
 */
class VideoSource private constructor(
    @JvmField val resourceId: Int,
    @JvmField val uri: Uri?,
) {
    /** The source as a Uri; a raw resource becomes an android.resource Uri of this app. */
    fun getSourceAsUri(): Uri = uri ?: Uri.Builder()
        .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
        .authority(APP_PACKAGE)
        .appendPath(resourceId.toString())
        .build()

    override fun equals(other: Any?): Boolean =
        other is VideoSource && other.resourceId == resourceId && other.uri == uri

    override fun hashCode(): Int = 31 * resourceId + (uri?.hashCode() ?: 0)

    companion object {
        private const val APP_PACKAGE = "com.velvetro.swishLive"

        @JvmStatic
        fun create(resourceId: Int): VideoSource = VideoSource(resourceId, null)

        @JvmStatic
        fun create(uri: Uri): VideoSource = VideoSource(0, uri)
    }
}
