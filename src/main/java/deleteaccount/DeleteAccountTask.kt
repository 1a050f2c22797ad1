/*
 * Runs as a suspend lambda on a coroutine scope: it sets the result to Loading, then sets it to
 * whatever the user source returns.
 */
package deleteaccount

import accountdeletion.DeleteAccountViewModel
import app.capsule2.Loading
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Deletes the signed-in account through the user source and posts each step to the view model's
 * deleteResult. [completion] is unused (the launching scope starts this body itself).
 */
class DeleteAccountTask(val viewModel: DeleteAccountViewModel, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Loading is set before the suspending call, so observers see the wait before the answer
        // arrives.
        viewModel.deleteResult.value = Loading
        viewModel.deleteResult.value = viewModel.userSource.deleteAccount()
    }
}
