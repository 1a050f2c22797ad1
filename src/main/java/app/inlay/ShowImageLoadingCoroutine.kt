package app.inlay

import app.capsule2.Success

class ShowImageLoadingCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val position: Int,
    private val partnerId: String,
    private val inlayId: String
) {

    suspend operator fun invoke() {

        // This is partners list images.
        //-----------------------------------------------

        var list = viewModel.imageInlays.value?.toMutableList() ?: mutableListOf()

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

        // On failure the loading cell stays in the list.
        if (r is Success) {
            viewModel.publishImageInlays(r.value)
        }
    }
}
