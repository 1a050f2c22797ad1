/*
 * A function object that sets a Live's state to starting for variant 0 or stopping for variant 1;
 * any other variant resets currentPartnerWall to -1. The companion holds one shared instance per
 * variant.
 */
package app.scoreboard

import com.velvetro.swishLive.models.Live
import app.capsule2.LiveStateStarting
import app.capsule2.LiveStateStopping

class LiveStateUpdater(private val variant: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        when (variant) {
            0 -> live.liveDetails.liveState = LiveStateStarting
            1 -> live.liveDetails.liveState = LiveStateStopping
            else -> live.liveDetails.currentPartnerWall = -1
        }
    }

    companion object {
        val idleState = LiveStateUpdater(0)
        val liveState = LiveStateUpdater(1)
        val partnerWallReset = LiveStateUpdater(2)
    }
}
