/*
 * Loops while the scope is active and picks the background preview at index modulo the list size,
 * so three previews cycle 0, 1, 2, 0. When a custom background is set, it is shown instead of the
 * preview, and the fragment preview is refreshed; each round then waits intervalMs.
 */
package app.scoreboard

import android.graphics.Bitmap
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Cycles through the background previews while the scope is active */
suspend fun runPreviewSlideshow(
    scope: CoroutineScope,
    fragment: BaseStudioFragment,
    intervalMs: Long
) {
    var index = 0L
    // The list is read again each round, so changes take effect on the next tick; an empty list
    // shows nothing but still advances and waits.
    while (scope.isActive) {
        val backgroundPreviews = fragment.backgroundViewModel.previews
        val previewImage: Bitmap? = if (backgroundPreviews.isNotEmpty()) {
            backgroundPreviews[(index % backgroundPreviews.size).toInt()]
        } else {
            null
        }

        if (previewImage != null) {
            if (fragment.studioViewModel.customBackground.value == null) {
                val binding = fragment.overlayController.overlayView()
                binding?.viewBinding?.backgroundImage?.setImageBitmap(previewImage)
            } else {
                (fragment.studioViewModel.customBackground.value as Bitmap?)
                    ?.let { fragment.overlayController.overlayView()?.showBackground(it) }
            }
            fragment.refreshPreview()
        }

        index++
        delay(intervalMs)
    }
}
