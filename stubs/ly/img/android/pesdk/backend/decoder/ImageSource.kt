// Stand-in for the img.ly editor SDK's ImageSource (not served by any registry).
package ly.img.android.pesdk.backend.decoder

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Parcelable
import androidx.core.content.ContextCompat
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * An image given either as a drawable resource id or as a Uri; it decodes nothing until asked.
 * Resources are resolved against the context handed to [setContext] (or [defaultThemeContext]);
 * the context is not parcelled.
 */
@Parcelize
class ImageSource private constructor(
    @JvmField val resourceId: Int,
    @JvmField val uri: Uri?,
) : Parcelable {
    @IgnoredOnParcel
    private var context: Context? = null

    fun setContext(context: Context?) {
        this.context = context
    }

    fun hasResourceId(): Boolean = resourceId != 0

    /** The drawable of a resource source, or null for a Uri source or without a context. */
    fun getDrawable(): Drawable? {
        val ctx = context ?: defaultThemeContext ?: return null
        return if (hasResourceId()) ContextCompat.getDrawable(ctx, resourceId) else null
    }

    /** Decodes the whole image; null when it can't be read. */
    fun getBitmap(): Bitmap? {
        val ctx = context ?: defaultThemeContext
        return when {
            hasResourceId() && ctx != null -> BitmapFactory.decodeResource(ctx.resources, resourceId)
            uri != null && ctx != null -> ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            uri != null && uri.scheme == "file" -> uri.path?.let { BitmapFactory.decodeFile(it) }
            else -> null
        }
    }

    override fun equals(other: Any?): Boolean =
        other is ImageSource && other.resourceId == resourceId && other.uri == uri

    override fun hashCode(): Int = 31 * resourceId + (uri?.hashCode() ?: 0)

    companion object {
        /** Context used for resources when a source was given none. */
        @JvmStatic
        var defaultThemeContext: Context? = null

        @JvmStatic
        fun setContextThemeWrapper(context: Context?) {
            defaultThemeContext = context
        }

        @JvmStatic
        fun create(resourceId: Int): ImageSource = ImageSource(resourceId, null)

        @JvmStatic
        fun create(uri: Uri): ImageSource = ImageSource(0, uri)
    }
}
