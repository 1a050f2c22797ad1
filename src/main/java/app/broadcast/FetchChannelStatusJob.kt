/*
 * Publishes Loading to broadcastLiveData, then replaces it with the channels LiveRepository
 * fetches through the view model's YouTube client.
 */
package app.broadcast

import app.capsule2.Loading
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import youtube.live.LiveRepository

/** The channel status check of [YouTubeSetupJob]: the signed-in account's channels, into broadcastLiveData. */
class FetchChannelStatusJob(
    private val viewModel: BroadcastViewModel2,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.broadcastLiveData.value = Loading
        // With no youtubeClient the job ends here and broadcastLiveData stays at Loading.
        val youtubeClient = viewModel.youtubeClient ?: return
        viewModel.broadcastLiveData.value = LiveRepository.INSTANCE.getChannels(youtubeClient)
    }
}
