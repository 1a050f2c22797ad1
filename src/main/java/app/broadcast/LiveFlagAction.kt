/*
 * Sets one boolean on the passed live's details to the fixed enabled value. Case 0 sets the mute
 * flag, and any other case sets the timer flag.
 */
package app.broadcast

import com.velvetro.swishLive.models.Live

// EFFECT: Boolean flag mutations on LiveDetails fields.

class LiveFlagAction(private val caseIndex: Int, private val enabled: Boolean) : (Live) -> Unit {

    override fun invoke(live: Live) { when (caseIndex) { 0 -> setMute(enabled = enabled, live = live); else -> setTimerOn(enabled = enabled, live = live) } }
}

private inline fun LiveFlagAction.setMute(enabled: Boolean, live: Live) {
    live.liveDetails.isMute = enabled
}

private inline fun LiveFlagAction.setTimerOn(enabled: Boolean, live: Live) {
    live.liveDetails.isTimerOn = enabled
}
