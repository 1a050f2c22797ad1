/*
 * Runs ClientInitJob with the current auth state on the IO dispatcher, then sets stream state to
 * Success(false) and clears the broadcast data.
 */
package app.broadcast

import app.capsule2.Success
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import youtube.observers.ClientInitJob

class ClearStatusJob(private val viewModel: BroadcastViewModel2) {

    suspend operator fun invoke() {
        val client = viewModel.authState.value

        withContext(Dispatchers.IO) {
            ClientInitJob(client).invoke()
        }
        viewModel.streamLiveData.value = Success(false)
        viewModel.broadcastLiveData.value = null
    }


}
