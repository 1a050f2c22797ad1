package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.IntentCompat
import app.capsule.Score
import com.velvetro.swishLive.ui.studio.BaseStudioFragment

/**
 * Receives the Bodet scorepad's "BODET" broadcasts while a studio is shown (kind 10) and writes the
 * scorepad's clock, score and period on the live. Each value is optional: a broadcast without it
 * leaves the live's own value.
 */
class ScoreboardReceiver(
    private val fragment: BaseStudioFragment,
    private val kind: Int,
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION || fragment.studioViewModel.currentLive.value == null) return
        val timer = intent.getStringExtra(EXTRA_TIMER)
        val score = IntentCompat.getParcelableExtra(intent, EXTRA_SCORE, Score::class.java)
        val period = if (intent.hasExtra(EXTRA_PERIOD)) intent.getIntExtra(EXTRA_PERIOD, 0) else null
        fragment.studioViewModel.updateLive { live ->
            timer?.let { live.liveDetails.timer = it }
            score?.let { live.liveDetails.score = it }
            period?.let { live.liveDetails.currentPeriod = it }
        }
    }

    companion object {
        const val ACTION = "BODET"
        const val EXTRA_TIMER = "timer"
        const val EXTRA_SCORE = "score"
        const val EXTRA_PERIOD = "period"
    }
}
