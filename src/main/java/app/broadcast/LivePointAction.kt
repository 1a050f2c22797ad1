/*
 * Adds or removes a fixed point value for a fixed team on the passed live. Case 0 removes and any
 * other case adds, and both hand the work to the live's own point methods.
 */
package app.broadcast

import app.capsule.TeamSide
import com.velvetro.swishLive.models.Live

// EFFECT: Point mutations for a fixed team and point value.

class LivePointAction(private val team: TeamSide, private val pointValue: Int, private val caseIndex: Int) : (Live) -> Unit {

    override fun invoke(live: Live) { when (caseIndex) { 0 -> removePoint(team = team, pointValue = pointValue, live = live); else -> addPoint(team = team, pointValue = pointValue, live = live) } }
}

private inline fun LivePointAction.removePoint(team: TeamSide, pointValue: Int, live: Live) {
    live.removePoint(team, pointValue)
}

private inline fun LivePointAction.addPoint(team: TeamSide, pointValue: Int, live: Live) {
    live.addPoint(team, pointValue)
}
