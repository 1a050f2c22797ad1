/*
 * Builds the view model's YouTube client from an access token and then loads channels with it.
 * ClientRefreshJob first runs on the IO dispatcher with the current auth state, the token and the
 * expiry time, and the client is built only after it returns. The channel fetch runs in a separate
 * coroutine in the view model's scope. So invoke can return while broadcast live data still shows
 * Loading, and the channel result is posted to it later.
 */
package app.broadcast

import androidx.lifecycle.viewModelScope
import app.capsule2.AccessTokenInitializer
import app.capsule2.Loading
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import youtube.live.LiveRepository
import youtube.observers.ClientRefreshJob

class InitYouTubeClientJob(
    private val viewModel: BroadcastViewModel2,
    private val accessToken: String,
    private val expiryTime: Long
) {

    suspend operator fun invoke() {



        val client = viewModel.authState.value

        withContext(Dispatchers.IO) {
            (ClientRefreshJob(client, accessToken, expiryTime, null) as suspend (Any?) -> Any?)(this)
        }

        viewModel.youtubeClient = com.google.api.services.youtube.YouTube.Builder(
            NetHttpTransport(),
            GsonFactory(),
            AccessTokenInitializer(accessToken)
        )
            .setApplicationName("Example Broadcaster")
            .build()

        viewModel.viewModelScope.launch {

            viewModel.broadcastLiveData.value = Loading

            val youtubeClient = viewModel.youtubeClient ?: throw Exception("Youtube client not initialized")

            viewModel.broadcastLiveData.value = LiveRepository.INSTANCE.getChannels(
                youtubeClient
            )

        }
    }
}
