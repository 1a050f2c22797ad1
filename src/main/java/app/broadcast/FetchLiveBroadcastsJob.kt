package app.broadcast

import app.capsule2.Loading
import youtube.live.LiveRepository

class FetchLiveBroadcastsJob(private val viewModel: BroadcastViewModel2) {

    suspend operator fun invoke() {

        viewModel.statusLiveData.value = Loading

        // The missing-client Exception propagates to the caller, leaving statusLiveData stuck on
        // Loading.
        val youtubeClient = viewModel.youtubeClient ?: throw Exception("Youtube client not initialized")

        viewModel.statusLiveData.value = LiveRepository.getUpcomingBroadcasts(youtubeClient)

    }
}
