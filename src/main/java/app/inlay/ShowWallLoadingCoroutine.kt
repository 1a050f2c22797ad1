package app.inlay

import app.capsule2.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class ShowWallLoadingCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val position: Int,
    private val partnerId: String,
    private val inlayId: String
) : suspend (CoroutineScope) -> Unit {

    /** The form the launching code builds: the view model's coroutine with no completion yet. */
    constructor(viewModel: InlayUploadViewModel, position: Int, partnerId: String, inlayId: String, completion: Continuation<*>?) : this(viewModel, position, partnerId, inlayId)

    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {

        // This is partners Wall list images.
        //-----------------------------------------------------

        val previous = viewModel.wallInlays.value
        var list = viewModel.wallInlays.value?.toMutableList() ?: mutableListOf()

        // save state
        val loadItem = InlayCell(InlayItemState.LOADING, position, "")
        // Positions at or past the end append rather than pad, so a cell given position 5 may sit
        // at list index 2.
        if (position < list.size) {
            list[position] = loadItem
        } else {
            list.add(loadItem)
        }

        viewModel.wallInlays.value = list

        // Set after the loading cell is published so observers see the placeholder first.
        viewModel.wallStatus.value = position

        val r = viewModel.eventSource.setPartnerWallImage(
            partnerId, position, inlayId
        )

        // Without success the wall list goes back to what it showed before the loading cell.
        if (r is Success) {
            InlayUploadViewModel.publishWallInlays(viewModel, r.value)
        } else {
            viewModel.wallInlays.value = previous
        }

    }

}
