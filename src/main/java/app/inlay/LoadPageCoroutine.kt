package app.inlay

import app.capsule2.Success

class LoadPageCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val partnerId: String,
    private val position: Int,
    private val params: InlayCell
) {

    suspend operator fun invoke() {

        val r = viewModel.eventSource.removePartnerImage(
            partnerId, position, params.path
        )

        // On failure nothing is published, so the image list keeps its current cells.
        if (r is Success) {
            viewModel.publishImageInlays(r.value)
        }

    }

}
