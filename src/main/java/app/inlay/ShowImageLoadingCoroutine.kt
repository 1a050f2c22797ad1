package app.inlay

import app.capsule2.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ShowImageLoadingCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val position: Int,
    private val partnerId: String,
    private val inlayId: String
) : suspend (CoroutineScope) -> Unit {

    /** The form the launching code builds: the view model's coroutine with no completion yet. */
    constructor(viewModel: InlayUploadViewModel, position: Int, partnerId: String, inlayId: String, completion: Continuation<*>?) : this(viewModel, position, partnerId, inlayId)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {

        // This is partners list images.
        //-----------------------------------------------

        val previous = viewModel.imageInlays.value
        var list = previous?.toMutableList() ?: mutableListOf()

        // save state
        var loadItem = InlayCell(InlayItemState.LOADING, position, "")
        // A position inside the list overwrites that cell; any position at or beyond the end
        // appends, so the cell's index can differ from its place in the list.
        if (position < list.size) {
            list[position] = loadItem
        } else {
            list.add(loadItem)
        }

        viewModel.imageInlays.value = list

        // Publishing the position lets observers react to the slot now loading, before the upload
        // starts.
        viewModel.imageStatus.value = position

        val r = viewModel.eventSource.setPartnerImage(
            partnerId, position, inlayId
        )

        // On failure the list from before the loading cell is restored.
        if (r is Success) {
            InlayUploadViewModel.publishImageInlays(viewModel, r.value)
        } else {
            viewModel.imageInlays.value = previous
        }
    }
}
