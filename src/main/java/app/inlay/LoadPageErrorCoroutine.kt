package app.inlay

import app.capsule2.Success
import app.logging.Logger

class LoadPageErrorCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val partnerId: String,
    private val position: Int,
    private val params: InlayCell
) {

    suspend operator fun invoke() {

        val r = viewModel.eventSource.removePartnerWallImage(
            partnerId, position, params.path
        )
        // Only a success updates the wall cells; any other result is just logged and the list
        // stays as it was.
        if (r is Success) {
            viewModel.publishWallInlays(r.value)
        } else {
            // not supposed to happened
            Logger.log("Not supposed to happened.")
        }

    }

}
