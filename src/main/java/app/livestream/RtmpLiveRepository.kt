/*
 * Implements LiveRepository for a fixed URL. getLiveUrl returns it for any live passed in,
 * stopLive always reports success, and refreshLive picks a PlatformUpdater by platform.
 */
package app.livestream

import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms

/**
 * A live published to an RTMP URL known before it starts (custom RTMP, Twitch, the code-based platforms): there is
 * nothing to prepare or end on the platform, the stream goes to [url] as it is.
 */
class RtmpLiveRepository(
    private val url: String,
    private val platform: Platforms,
    private val liveViewModel: LiveViewModel
) : LiveRepository {

    override suspend fun getLiveUrl(live: Live): String = url

    override suspend fun stopLive(): Boolean = true

    /** Marks the live with the platform's key (PlatformUpdater). */
    override fun refreshLive() {
        // Only TWITCH, MYTVCHAIN and SEF have their own updater. Every other platform, custom RTMP
        // included, falls to PlatformUpdater.rtmp.
        val updater = when (platform) {
            Platforms.TWITCH -> PlatformUpdater.twitch
            Platforms.MYTVCHAIN -> PlatformUpdater.myTvChain
            Platforms.SEF -> PlatformUpdater.sportFrance
            else -> PlatformUpdater.rtmp
        }
        // The chosen updater is applied to the current live held by the view model.
        liveViewModel.updateLive(updateAction = updater)
    }

    override fun platform(): Platforms = platform
}
