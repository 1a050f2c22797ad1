/*
 * Runs ClearTokensJob on the IO dispatcher, then sets the access-token state to false and clears
 * the last title.
 */
package app.broadcast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResetStatusJob(private val viewModel: BroadcastViewModel) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO){
            ClearTokensJob(viewModel, null).invoke(this, null)
        }
        viewModel.accessTokenLiveData.value = false
        viewModel.lastTitle = null

    }
}
