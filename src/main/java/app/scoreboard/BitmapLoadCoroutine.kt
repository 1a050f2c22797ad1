/*
 * Renders a ScoreboardLayout into an ARGB_8888 bitmap inside a suspendCoroutine block, then
 * compares the result with a blank bitmap of the same size and config. A bitmap with content is
 * copied into RtpService.imageFilter, the filter's sprite is centred and its vertices are written,
 * and the filter is attached to the camera renderer when the renderer has no filters yet. The
 * fragment is notified on both Success and Failure, but not in the fallback branch. The view must
 * already have non-zero width and height, because Bitmap.createBitmap rejects zero sizes.
 */
package app.scoreboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Log
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import timber.log.Timber
import kotlin.coroutines.suspendCoroutine

/** Draws the overlay view into a bitmap and hands it to the stream's image filter */
suspend fun loadBitmapFromView(fragment: BaseStudioFragment, view: ScoreboardLayout) {
    // The block runs on the calling thread and resumes right away with Success; an exception from
    // createBitmap or draw leaves this function as an exception rather than as a Failure value.
    val result = suspendCoroutine<ApiResult<Bitmap>> { cont ->
        val bitmap = Bitmap.createBitmap(
            view.width,
            view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.apply {
            // Lays the view out again at its current bounds before drawing, so draw paints into
            // the bitmap at the view's own size.
            layout(left, top, right, bottom)
            draw(canvas)
        }
        cont.resumeWith(Result.success(Success(bitmap)))
    }

    when (result) {
        is Success -> {
            val loaded = result.value
            // A newly created bitmap has every pixel transparent, so sameAs is true only when
            // drawing the view left every pixel transparent, for example an overlay with nothing
            // visible.
            val bitmap = Bitmap.createBitmap(loaded.width, loaded.height, loaded.config)
            if (loaded.sameAs(bitmap)) {
                Timber.d("Bitmap is empty.")
            } else {
                Timber.d("Done loading bitmap from view.")
                result.value.run {
                    // When no camera is set, nothing is applied, but the fragment is still
                    // notified below.
                    RtpService.camera?.let { camera2Base ->
                        when (val baseRenderOffScreen = camera2Base.renderer) {
                            // A camera without a renderer cannot take the image filter, so this
                            // throws instead of going on.
                            null -> run<kotlin.Unit> {
                                throw RuntimeException("You can't do it. You are not using Opengl")
                            }

                            else -> {
                                val imageStreamObject = RtpService.imageFilter
                                if (this.allocationByteCount == 0) {
                                    Timber.e("Bitmap allocation count : " + 0)
                                }
                                // Stores a mutable copy so the filter keeps pixels separate from
                                // the bitmap drawn here; shouldLoad then marks the image as ready
                                // to load.
                                imageStreamObject.imageObject.bitmap = this.copy(
                                    this.config,
                                    true
                                )
                                Log.i("ImageStreamObject", "finish load image")
                                imageStreamObject.shouldLoad = true
                                // Centre the sprite on the frame
                                val sprite = imageStreamObject.sprite
                                // With scale.x of 20, both coordinates become 50 - 10 = 40.
                                sprite.position.x = 50.0f - sprite.scale.x / 2.0f
                                sprite.position.y = 50.0f - sprite.scale.x / 2.0f
                                // Writes the transformed vertices, then rewinds the buffer to 0 so
                                // the next reader starts at the first vertex.
                                imageStreamObject.vertexBuffer
                                    .put(imageStreamObject.sprite.transformedVertices())
                                    .position(0)
                                // The filter is attached only when the renderer has none; with
                                // exactly one filter nothing happens, and with more than one only
                                // a warning is logged.
                                if (baseRenderOffScreen.filtersCount() == 0) {
                                    baseRenderOffScreen.setFilter(imageStreamObject)
                                } else if (baseRenderOffScreen.filtersCount() > 1) {
                                    Timber.w("filtersCount : ${baseRenderOffScreen.filtersCount()}")
                                }
                            }
                        }
                        Unit
                    }
                }
            }
            // Called on every Success, whether the bitmap was blank or applied.
            fragment.onBitmapLoadFinished()
        }

        is Failure -> {
            Timber.e(
                "Failed to load custom Bitmap from view ${result.message}"
            )
            fragment.onBitmapLoadFinished()
        }

        else -> {
            // Runs only for an ApiResult that is neither Success nor Failure, and the fragment is
            // not notified.
            Timber.e("Not supposed to happened.")
        }
    }
}
