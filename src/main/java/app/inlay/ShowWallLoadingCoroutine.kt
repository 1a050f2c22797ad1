package app.inlay

import app.capsule2.Success

class ShowWallLoadingCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val position: Int,
    private val partnerId: String,
    private val inlayId: String
) {

    suspend operator fun invoke() {

        // This is partners Wall list images.
        //-----------------------------------------------------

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

        // Without success the wall list keeps showing the loading cell.
        if (r is Success) {
            viewModel.publishWallInlays(r.value)
        }

    }

}
