/*
 * Loads a user by inlay id and publishes the partner image and wall URLs as two lists of finished
 * cells on the view model; a failed lookup leaves both lists unchanged.
 */
package app.inlay

import app.capsule2.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadInlayUrlsCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val inlayId: String
) : suspend (CoroutineScope) -> Unit {

    /** The form the launching code builds: the view model's coroutine with no completion yet. */
    constructor(viewModel: InlayUploadViewModel, inlayId: String, completion: Continuation<*>?) : this(viewModel, inlayId)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {

        val r = viewModel.events.getUser(inlayId)
        if (r is Success) {
            val user = r.value

            // A null user or inlay gives empty lists, so both lists are cleared.
            val partnersImages = user?.inlay?.partnersImagesUrlsRaw ?: kotlin.collections.listOf()
            val wallImages = user?.inlay?.partnerWallUrls ?: kotlin.collections.listOf()

            // Each cell's position is its index, e.g. URLs [a, b] give (DONE, 0, a) and (DONE, 1,
            // b).
            val imageInlays = partnersImages.mapIndexed { i, url ->
                InlayCell(InlayItemState.DONE, i, url)
            }

            val wallInlays = wallImages.mapIndexed { i, url ->
                InlayCell(InlayItemState.DONE, i, url)
            }

            viewModel.imageInlays.value = imageInlays
            viewModel.wallInlays.value = wallInlays


        }
    }
}
