/*
 * Posts Loading, waits two seconds, awaits the view model's result and posts the platforms fetched
 * for it. A null result makes requireNotNull throw, and that is posted as a Failure with an empty
 * first argument.
 */
package app.broadcast

import app.capsule2.Failure
import app.capsule2.Loading
import kotlinx.coroutines.delay

class FetchUserUuidJob(private val viewModel: BroadcastViewModel) {

    suspend operator fun invoke() {
        try {
            viewModel.loadingState.value = Loading
            delay(2000)
            val uuid = requireNotNull(viewModel.awaitResult())
            val response = viewModel.eventQueue.fetchPlatforms(uuid)
            viewModel.loadingState.value  = response
        }
        catch (ex: IllegalArgumentException){
            viewModel.loadingState.value = Failure("", ex.message)
        }
    }
}
