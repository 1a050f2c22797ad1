/*
 * Runs SaveSessionJob with the given Auth0 credentials on the IO dispatcher, and only after it
 * returns sets the access-token state to true.
 */
package app.broadcast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.auth0.android.result.Credentials

class ShowStatusJob(private val viewModel: BroadcastViewModel,
                    private val credentials: Credentials) {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO){
            SaveSessionJob(viewModel, credentials, null).invoke(this, null)
        }
        viewModel.accessTokenLiveData.value = true
    }
}
