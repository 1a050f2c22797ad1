/*
 * Adjusts red or yellow card counts for one team. The case index fixed at construction picks the
 * change: 0 removes a red card, 1 removes a yellow card, 2 adds a red card, and any other value
 * adds a yellow card. Every change reads the cards of the host's current live rather than the live
 * passed to invoke, and does nothing when that live or its details are null. Counts are changed in
 * place on cards.current, and then the same cards object is assigned back to the details.
 */
package app.broadcast

import app.capsule.TeamSide
import app.sport.Sport
import com.velvetro.swishLive.models.Live

// EFFECT: Card count actions for one team, applied to the view model's current live.

class LiveCardAction(private val host: LiveViewModel, private val sport: Sport, private val team: TeamSide, private val caseIndex: Int) : (Live) -> Unit {

    override fun invoke(live: Live) { when (caseIndex) { 0 -> removeRedCard(host = host, sport = sport, team = team, live = live); 1 -> removeYellowCard(host = host, sport = sport, team = team, live = live); 2 -> addRedCard(host = host, sport = sport, team = team, live = live); else -> addYellowCard(host = host, sport = sport, team = team, live = live) } }
}

private inline fun LiveCardAction.removeRedCard(host: LiveViewModel, sport: Sport, team: TeamSide, live: Live) {
    host.currentLive.value?.liveDetails?.let { liveDetails ->
        val cards = liveDetails.cards
        val redCardsA = cards.current.redCardsA
        val redCardsB = cards.current.redCardsB
        // Team index 0 means side A and 1 means side B. A count is only lowered while it is above
        // zero, so a red count of 0 stays 0 and 2 becomes 1.
        if (team.index == 0 && redCardsA > 0) cards.current.redCardsA -= 1
        else if (team.index == 1 && redCardsB > 0) cards.current.redCardsB -= 1
        liveDetails.cards = cards
    }
}

private inline fun LiveCardAction.removeYellowCard(host: LiveViewModel, sport: Sport, team: TeamSide, live: Live) {
    host.currentLive.value?.liveDetails?.let { liveDetails ->
        val cards = liveDetails.cards
        val yellowCardsA = cards.current.yellowCardsA
        val yellowCardsB = cards.current.yellowCardsB
        if (team.index == 0 && yellowCardsA > 0) cards.current.yellowCardsA -= 1
        else if (team.index == 1 && yellowCardsB > 0) cards.current.yellowCardsB -= 1
        liveDetails.cards = cards
    }
}

private inline fun LiveCardAction.addYellowCard(host: LiveViewModel, sport: Sport, team: TeamSide, live: Live) {
    host.currentLive.value?.liveDetails?.let { liveDetails ->
        val cards = liveDetails.cards
        // Index 0 adds to side A and any other index adds to side B. There is no upper limit, so
        // repeated adds keep raising the count.
        if (team.index == 0) {
            cards.current.yellowCardsA += 1
        } else {
            cards.current.yellowCardsB += 1
        }
        liveDetails.cards = cards
    }
}

private inline fun LiveCardAction.addRedCard(host: LiveViewModel, sport: Sport, team: TeamSide, live: Live) {
    host.currentLive.value?.liveDetails?.let { liveDetails ->
        val cards = liveDetails.cards
        if (team.index == 0) {
            cards.current.redCardsA += 1
        } else {
            cards.current.redCardsB += 1
        }
        liveDetails.cards = cards
    }
}
