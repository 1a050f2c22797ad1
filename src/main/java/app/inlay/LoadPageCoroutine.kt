/*
 * Removes the partner image at one position, naming it by the cell's path. On success, the list
 * returned by the event source is published through the view model; a failed removal changes
 * nothing and is not reported.
 */
package app.inlay

import app.capsule2.Success
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadPageCoroutine(
    private val viewModel: InlayUploadViewModel,
    private val partnerId: String,
    private val position: Int,
    private val params: InlayCell
) : suspend (CoroutineScope) -> Unit {

    /** The form the launching code builds: the view model's coroutine with no completion yet. */
    constructor(viewModel: InlayUploadViewModel, partnerId: String, position: Int, params: InlayCell, completion: Continuation<*>?) : this(viewModel, partnerId, position, params)

    /**
     * The scope is not used; the work runs in the suspending invoke below.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {

        val r = viewModel.eventSource.removePartnerImage(
            partnerId, position, params.path
        )

        if (r is Success) {
            InlayUploadViewModel.publishImageInlays(viewModel, r.value)
        }

    }

}
