package app.livestream

import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms

/**
 * A live published to an RTMP URL the user gave (custom RTMP, Twitch): there is nothing to prepare or end on a
 * platform, the stream goes to [url] as it is.
 */
class RtmpLiveRepository(
    private val url: String,
    private val platform: Platforms,
    private val liveViewModel: LiveViewModel
) : LiveRepository {

    override suspend fun getLiveUrl(live: Live): String = url

    override suspend fun stopLive(): Boolean = true

    override fun refreshLive() {
        liveViewModel.updateLive { live -> live.platform = platform.value }
    }

    override fun platform(): Platforms = platform
}
