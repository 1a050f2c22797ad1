/*
 * Removes the partner wall image at one position, naming it by the cell's path. A successful
 * result is published as the new wall list through the view model; any other result leaves the
 * list as it was and only logs an error.
 */
package app.inlay

import app.capsule2.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.Log2

class LoadPageErrorCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val partnerId: String,
    private val position: Int,
    private val params: InlayCell
) : suspend (CoroutineScope) -> Unit {

    /** The form the launching code builds: the view model's coroutine with no completion yet. */
    constructor(viewModel: InlayUploadViewModel, partnerId: String, position: Int, params: InlayCell, completion: Continuation<*>?) : this(viewModel, partnerId, position, params)

    /**
     * The scope argument is unused; both invoke forms run the same work.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {

        val r = viewModel.eventSource.removePartnerWallImage(
            partnerId, position, params.path
        )
        if (r is Success) {
            InlayUploadViewModel.publishWallInlays(viewModel, r.value)
        } else {
            // not supposed to happened
            Log2.logger.error("Not supposed to happened.")
        }

    }

}
