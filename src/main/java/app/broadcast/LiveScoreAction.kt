/*
 * Drives innings, outs, halves, sets, going live and the match timer, each picked by one case
 * index fixed at construction. The secondary constructor also stores a team, and when a team is
 * present invoke only adds or removes a point on the passed live. Otherwise the index selects one
 * of thirteen steps. Case 10 casts its argument to Long milliseconds, and every other case casts
 * it to Live, so an argument of the wrong type throws ClassCastException. Most steps change the
 * host's current live and quietly do nothing when it is null.
 */
package app.broadcast

import app.capsule.ScoreAB
import logging.Log2
import app.capsule.TeamSide
import app.sport.Sport
import app.sport.SportType
import com.velvetro.swishLive.models.Live
import utils.TimeUtils

// EFFECT: Live actions for innings, outs, sets, halves, going live and the timer.
// Most actions work on the view model's current live; the passed live is only required to be non-null.

class LiveScoreAction(private val host: LiveViewModel, private val caseIndex: Int) : (Any?) -> Unit {

    /** The team of a point action (LiveViewModel.onTeamPointAdded/Removed); null for the other actions. */
    private var team: TeamSide? = null

    /** A point for [team] in the live's sport: case 0 adds one, any other case removes one. */
    constructor(host: LiveViewModel, sport: Sport, team: TeamSide, caseIndex: Int) : this(host, caseIndex) {
        this.team = team
    }

    /**
     * When a team is present, the return skips the when. Otherwise indexes 0 to 11 map one to one,
     * and any other index, negative ones included, refreshes the timer.
     */
    override fun invoke(value: Any?) { team?.let { changePoint(team = it, add = caseIndex == 0, live = value as Live); return }; when (caseIndex) { 0 -> removeInning(host = host, live = value as Live); 1 -> removeOut(host = host, live = value as Live); 2 -> removeSet(host = host, live = value as Live); 3 -> addSet(host = host, live = value as Live); 4 -> addInning(host = host, live = value as Live); 5 -> addOut(host = host, live = value as Live); 6 -> markTopHalf(host = host, live = value as Live); 7 -> startLive(host = host, live = value as Live); 8 -> resetInningState(host = host, live = value as Live); 9 -> markBottomHalf(host = host, live = value as Live); 10 -> setTimer(host = host, timeMillis = (value as Long).toLong()); 11 -> stopTimer(host = host, live = value as Live); else -> refreshTimer(host = host, live = value as Live) } }
}

private inline fun LiveScoreAction.changePoint(team: TeamSide, add: Boolean, live: Live) {
    if (add) live.addPoint(team) else live.removePoint(team, null)
}

private inline fun LiveScoreAction.removeInning(host: LiveViewModel, live: Live) {
    val current = host.currentLive.value
    // The inning never goes below 1. At inning 1 nothing changes, and at inning 3 it becomes 2 and
    // the score is replaced by the sport's undoLastScore result.
    if (current != null && current.liveDetails.currentInning > 1) {
        current.liveDetails.currentInning --
        current.liveDetails.score = current.sport.undoLastScore(current.liveDetails.score)
    }
}

private inline fun LiveScoreAction.removeOut(host: LiveViewModel, live: Live) {
    host.currentLive.value?.liveDetails?.run {
        // minOf(1, currentOut) is 1 for any positive count and the count itself otherwise, so 2
        // becomes 1 and 0 stays 0. coerceAtLeast(0) turns a negative count such as -2 into a
        // subtraction of 0.
        currentOut -= minOf(1, currentOut).coerceAtLeast(0)
    }
}

private inline fun LiveScoreAction.removeSet(host: LiveViewModel, live: Live) {
    val current = host.currentLive.value
    // The guard is >= 1, so set 1 can step back to set 0.
    if (current != null && current.liveDetails.currentSet >= 1) {
        current.liveDetails.currentSet --
        current.liveDetails.also {
            val score = current.liveDetails.score
            // The last archived score becomes current again and is popped from old. When old is
            // empty, the current score stays as it is and only an error is logged.
            if (score.old.isNotEmpty()) {
                score.current = ScoreAB(score.old.last().scoreA, score.old.last().scoreB)
                score.old.removeLast()
            } else {
                Log2.logger.error("Not suppose to happen. No more sets to remove")
            }
            it.score = score
            // Stepping back a set always clears tie-break mode.
            current.liveDetails.tieBreakEnabled = false
        }
    }
}

private inline fun LiveScoreAction.addSet(host: LiveViewModel, live: Live) {
    val current = host.currentLive.value
    if (current != null) {
        current.liveDetails.currentSet ++ // NEXT SET
        current.liveDetails.also {
            val sport = current.sport
            val score = current.liveDetails.score
            val tieBreakEnabled = current.liveDetails.tieBreakEnabled
            // ADD THE WINNER OF THE TIE
            if (tieBreakEnabled) {
                val scoreA = score.current.scoreA
                val scoreB = score.current.scoreB
                // In tie-break mode, the side leading the current score gets one game added to the
                // last entry of old, and a tie adds one to both sides. For example, current 7–5
                // with a last entry of 6–6 gives 7–6. Nothing is added when old is empty.
                val maxGame = java.lang.Integer.max(scoreA, scoreB)
                if (score.old.isNotEmpty()) {
                    if (maxGame == scoreA && maxGame == scoreB) {
                        score.old[score.old.size - 1].also { game -> game.scoreA += 1; game.scoreB += 1 }
                    } else if (maxGame == scoreA) {
                        score.old[score.old.size - 1].also { game -> game.scoreA += 1 }
                    } else if (maxGame == scoreB) {
                        score.old[score.old.size - 1].also { game -> game.scoreB += 1 }
                    }
                }
            }
            // For SETS, the current ScoreAB instance itself moves into old and current gets a new
            // object. Any other sport type keeps its score, and only the set counter moves.
            when (sport.type) {
                SportType.SETS_AND_GAME -> { // NEW SET : ADD AN EMPTY GAME AND RESET THE CURRENT ONE
                    score.old.add(ScoreAB())
                    score.current = ScoreAB()
                }

                SportType.SETS -> {
                    score.current.also {
                        score.old.add(it)
                        score.current = ScoreAB()
                    }
                }

                else -> {}
            }
            it.score = score
            // As in removeSet, tie-break mode is turned off once the set changes.
            current.liveDetails.tieBreakEnabled = false
        }
    }
}

private inline fun LiveScoreAction.addInning(host: LiveViewModel, live: Live) {
    val current = host.currentLive.value
    if (current != null && current.liveDetails.currentInning < 18) { // 18 innings max
        current.liveDetails.currentInning ++
        current.liveDetails.also {
            // The score is replaced by the sport's pushCurrentScore result. removeInning pairs its
            // decrement with undoLastScore in the same way.
            it.score = current.sport.pushCurrentScore(current.liveDetails.score)
        }
    }
}

private inline fun LiveScoreAction.addOut(host: LiveViewModel, live: Live) {
    host.currentLive.value?.liveDetails?.run {
        // Outs cycle 0, 1, 2, 3, and adding at 3 or above wraps to 0.
        currentOut = if(currentOut >= 3) 0 else currentOut + 1
    }
}

private inline fun LiveScoreAction.markTopHalf(host: LiveViewModel, live: Live) {
    // The half is stored as the literal "Top" or "Bottom", and resetInningState also writes "Top".
    host.currentLive.value?.liveDetails?.topOrBottom = "Top"
}

private inline fun LiveScoreAction.startLive(host: LiveViewModel, live: Live) {
    // Unlike most steps here, this changes the passed live. startTime is set only while it is
    // null, so going live again keeps the first start unless LiveStateAction.CLEAR_START_TIME has
    // run.
    live.liveDetails.isLiveOn = true
    live.continuousRecordingEnabled = LiveViewModel.isContinuousRecordEnabled
    if (live.startTime == null) {
        live.startTime = System.currentTimeMillis()
    }
}

private inline fun LiveScoreAction.resetInningState(host: LiveViewModel, live: Live) {
    host.currentLive.value?.liveDetails?.run {
        topOrBottom = "Top"
        currentOut = 0
        // A new three-zero list replaces the field, so holders of the previous list keep its old
        // values.
        currentField = arrayListOf(0, 0, 0)
    }
}

private inline fun LiveScoreAction.markBottomHalf(host: LiveViewModel, live: Live) {
    host.currentLive.value?.liveDetails?.topOrBottom = "Bottom"
}

private inline fun LiveScoreAction.setTimer(host: LiveViewModel, timeMillis: Long) {
    // Only case 10 reaches this step. It formats the raw milliseconds passed to invoke into the
    // current live's timer text.
    host.currentLive.value?.liveDetails?.timer = TimeUtils.formatTime(timeMillis)
}

private inline fun LiveScoreAction.stopTimer(host: LiveViewModel, live: Live) {
    // Stopping writes the recording timer's time into the passed live and then switches its timer
    // flag off. refreshTimer writes the same text to the current live and leaves the flag alone.
    live.liveDetails.timer = TimeUtils.formatTime(host.recordingTimer.currentTime())
    live.liveDetails.isTimerOn = false
}

private inline fun LiveScoreAction.refreshTimer(host: LiveViewModel, live: Live) {
    host.currentLive.value?.liveDetails?.timer = TimeUtils.formatTime(host.recordingTimer.currentTime())
}
