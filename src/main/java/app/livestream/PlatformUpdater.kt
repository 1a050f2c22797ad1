/*
 * Fills in a live's platform name and page id for platforms that have no page, with one shared
 * instance per platform kept in the companion.
 */
package app.livestream

import com.velvetro.swishLive.models.Live

class PlatformUpdater(private val kind: Int) : (Live) -> Unit {

    companion object {
        val myTvChain = PlatformUpdater(0)
        val rtmp = PlatformUpdater(1)
        val sportFrance = PlatformUpdater(2)
        val twitch = PlatformUpdater(3)
    }

    override fun invoke(live: Live) {
        // Kinds 0, 1 and 2 pick their own platform; any other value, not only 3, takes the twitch
        // branch.
        when (kind) {
            0 -> {
                // Every branch sets the same placeholder page id and differs only in the platform
                // name.
                live.pageId = "Unknown"
                live.platform = "myTVChain"
            }
            1 -> {
                live.pageId = "Unknown"
                live.platform = "rtmp"
            }
            2 -> {
                live.pageId = "Unknown"
                live.platform = "sportEnFrance"
            }
            else -> {
                live.pageId = "Unknown"
                live.platform = "twitch"
            }
        }
    }
}
