package app.capsule2

import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Live

/**
 * A text edit of the live picked in a studio dialog; case 1 sets the American football down and yards
 * ("3rd & 4") of the view model's current live.
 */
class ViewModelAction(private val caseIndex: Int, private val host: LiveViewModel, private val value: String) : (Live) -> Unit {
    override fun invoke(live: Live) {
        when (caseIndex) {
            1 -> host.currentLive.value?.liveDetails?.downYards = value
        }
    }
}
