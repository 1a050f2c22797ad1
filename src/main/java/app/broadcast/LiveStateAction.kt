/*
 * Applies parameterless changes to the passed live, one per case index. The changes are exposed as
 * shared companion instances, so callers pick a named action rather than a number. Point changes
 * always use team A or B with a null point value, and period changes are handed to the live. Index
 * 8 leaves the live untouched, and any index above 10 disables it.
 */
package app.broadcast

import app.capsule.TeamSide
import com.velvetro.swishLive.models.Live

// EFFECT: Simple mutations applied to a Live.

class LiveStateAction(private val caseIndex: Int) : (Live) -> Unit {

    override fun invoke(live: Live) { when (caseIndex) { 0 -> toggleSpeakersVisible(live = live); 1 -> previousPeriod(live = live); 2 -> removePointA(live = live); 3 -> removePointB(live = live); 4 -> nextPeriod(live = live); 5 -> addPointA(live = live); 6 -> addPointB(live = live); 7 -> decrementSpeakerIndex(live = live); 8 -> Unit; 9 -> clearStartTime(live = live); 10 -> markInLive(live = live); else -> disableLive(live = live) } }

    /**
     * Each constant holds the index that invoke's when maps to the action it is named for. The
     * instances are stateless, so the same one can be reused.
     */
    companion object {

        // TOGGLE SPEAKERS VISIBLE
        val TOGGLE_SPEAKERS_VISIBLE = LiveStateAction(caseIndex = 0)

        // PREVIOUS PERIOD
        val PREVIOUS_PERIOD = LiveStateAction(caseIndex = 1)

        // REMOVE POINT A
        val REMOVE_POINT_A = LiveStateAction(caseIndex = 2)

        // REMOVE POINT B
        val REMOVE_POINT_B = LiveStateAction(caseIndex = 3)

        // NEXT PERIOD
        val NEXT_PERIOD = LiveStateAction(caseIndex = 4)

        // ADD POINT A
        val ADD_POINT_A = LiveStateAction(caseIndex = 5)

        // ADD POINT B
        val ADD_POINT_B = LiveStateAction(caseIndex = 6)

        // DECREMENT SPEAKER INDEX
        val DECREMENT_SPEAKER = LiveStateAction(caseIndex = 7)

        // NO CHANGE - leaves the live untouched
        val NO_CHANGE = LiveStateAction(caseIndex = 8)

        // CLEAR START TIME
        val CLEAR_START_TIME = LiveStateAction(caseIndex = 9)

        // MARK IN LIVE
        val MARK_IN_LIVE = LiveStateAction(caseIndex = 10)

        // DISABLE LIVE
        val DISABLE_LIVE = LiveStateAction(caseIndex = 11)
    }
}

private inline fun LiveStateAction.toggleSpeakersVisible(live: Live) {
    // The safe-call assignment writes nothing when business details are null. Otherwise the result
    // is true only when the current value is false, so visibility flips.
    live.businessDetails?.speakerAreVisible = live.businessDetails?.speakerAreVisible == false
}

private inline fun LiveStateAction.previousPeriod(live: Live) {
    live.previousPeriod()
}

private inline fun LiveStateAction.removePointA(live: Live) {
    live.removePoint(TeamSide.A, null)
}

private inline fun LiveStateAction.removePointB(live: Live) {
    live.removePoint(TeamSide.B, null)
}

private inline fun LiveStateAction.nextPeriod(live: Live) {
    live.nextPeriod()
}

private inline fun LiveStateAction.addPointA(live: Live) {
    live.addPoint(TeamSide.A, null)
}

private inline fun LiveStateAction.addPointB(live: Live) {
    live.addPoint(TeamSide.B, null)
}

private inline fun LiveStateAction.decrementSpeakerIndex(live: Live) {
    // A missing speaker index counts as 0, and the result is clamped at 0, so 2 becomes 1 and 0
    // stays 0.
    val currentSpeaker = live.businessDetails?.currentSpeaker ?: 0
    live.businessDetails?.currentSpeaker = (currentSpeaker - 1).coerceAtLeast(0)
}

private inline fun LiveStateAction.clearStartTime(live: Live) {
    // With startTime null, the next startLive in LiveScoreAction stamps a fresh start time.
    live.startTime = null
}

private inline fun LiveStateAction.markInLive(live: Live) {
    // Nothing in this action sets hasBeenInLive back to false, and disableLive only turns isLiveOn
    // off.
    live.hasBeenInLive = true
}

private inline fun LiveStateAction.disableLive(live: Live) {
    live.liveDetails.isLiveOn = false
}
