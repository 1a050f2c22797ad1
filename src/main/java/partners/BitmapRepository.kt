/*
 * Loads a remote image into a Bitmap on the IO dispatcher and reports the outcome as an ApiResult
 * instead of throwing.
 */
package partners

import android.content.Context
import android.graphics.Bitmap
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Log2

/**
 * Downloads the images of the inlay (partner images, walls, logos) as bitmaps with Glide.
 */
class BitmapRepository(private val context: Context) {

    /** The bitmap at [url], or a Failure with the reason it could not be loaded. */
    suspend fun load(url: String): ApiResult<Bitmap> = withContext(Dispatchers.IO) {
        try {
            // get blocks until Glide has loaded and decoded the image, and Dispatchers.IO keeps
            // that wait off the caller's thread.
            Success(Glide.with(context).asBitmap().load(url).submit().get())
        } catch (e: Exception) {
            Log2.logger.warn("Failed to load bitmap $url : ${e.message}")
            // The Failure holds the exception and its message, which can be null.
            Failure(e, e.message)
        }
    }
}
