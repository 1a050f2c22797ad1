package app.broadcast

import app.capsule2.Failure
import app.capsule2.Loading
import youtube.live.LiveRepository

class FetchLiveBroadcastsJob(private val viewModel: BroadcastViewModel2) {

    suspend operator fun invoke() {

        viewModel.statusLiveData.value = Loading

        // Without a client the failure is posted, so statusLiveData does not stay on Loading.
        val youtubeClient = viewModel.youtubeClient
            ?: return run { viewModel.statusLiveData.value = Failure(message = "Youtube client not initialized") }

        viewModel.statusLiveData.value = LiveRepository.getUpcomingBroadcasts(youtubeClient)

    }
}
