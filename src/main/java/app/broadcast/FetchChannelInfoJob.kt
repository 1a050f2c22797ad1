package app.broadcast

import app.capsule2.Loading
import youtube.live.LiveRepository

class FetchChannelInfoJob(private val viewModel: BroadcastViewModel2, private val channelId: String) {

    suspend operator fun invoke() {



        viewModel.urlLiveData.value = Loading
        // This throws a plain Exception, which nothing here catches; urlLiveData is then left
        // holding Loading.
        val youtubeClient = viewModel.youtubeClient ?: throw Exception("Youtube client not initialized")

        viewModel.urlLiveData.value = LiveRepository.getLiveStream(
            youtubeClient,
            channelId
        )


    }
}
