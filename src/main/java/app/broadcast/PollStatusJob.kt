/*
 * Refreshes the user and posts a successful value to the user live data. It then shows the raw
 * result on the error live data for one second before clearing it.
 */
package app.broadcast

import app.capsule2.Success
import kotlinx.coroutines.delay

class PollStatusJob(private val viewModel: UserViewModel) {

    suspend operator fun invoke() {

        val result = viewModel.userSource.refreshUser()

        when(result){

            is Success-> {
                viewModel.userLiveData.value = result.value
            }

            else-> {  }
        }
        viewModel.userErrorLiveData.value = result
        delay(1000)
        viewModel.userErrorLiveData.value = null
    }

}
