/*
 * Decodes each matching broadcast and folds its values into the studio view model's current live
 * through updateLive.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.capsule.BodetData
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import kotlinx.serialization.json.Json

/**
 * Receives the Bodet scorepad's "BODET" broadcasts while a studio is shown (kind 10) and writes the
 * scorepad's clock, score and period on the live. The broadcast carries the parsed frame
 * ([BodetData], as JSON under [BodetData.EXTRA_NAME]); each value is optional: a frame without it
 * leaves the live's own value.
 */
class ScoreboardReceiver(
    private val fragment: BaseStudioFragment,
    private val kind: Int,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with another action, and those that arrive before a live is set, are dropped.
        if (intent.action != ACTION || fragment.studioViewModel.currentLive.value == null) return
        // A broadcast without the extra is dropped; an extra that isn't valid BodetData JSON makes
        // decodeFromString throw.
        val data = Json.decodeFromString(BodetData.Companion.serializer(), intent.getStringExtra(BodetData.EXTRA_NAME) ?: return)
        fragment.studioViewModel.updateLive { live ->
            data.timer?.let { live.liveDetails.timer = it }
            data.score?.let { live.liveDetails.score = it }
            data.period?.let { live.liveDetails.currentPeriod = it }
        }
    }

    companion object {
        /**
         * Holds the same value as BodetData.INTENT and is the only action onReceive accepts.
         */
        const val ACTION = BodetData.INTENT
    }
}
