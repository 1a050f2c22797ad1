package app.broadcast

import app.capsule2.Failure
import app.capsule2.Loading
import youtube.live.LiveRepository

class FetchChannelInfoJob(private val viewModel: BroadcastViewModel2, private val channelId: String) {

    suspend operator fun invoke() {



        viewModel.urlLiveData.value = Loading
        // Without a client the failure is posted, so urlLiveData does not stay on Loading.
        val youtubeClient = viewModel.youtubeClient
            ?: return run { viewModel.urlLiveData.value = Failure(message = "Youtube client not initialized") }

        viewModel.urlLiveData.value = LiveRepository.getLiveStream(
            youtubeClient,
            channelId
        )


    }
}
