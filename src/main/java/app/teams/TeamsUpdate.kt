/*
 * Copies the edited title, team names and colours onto a Live when invoked; the Live is changed in
 * memory only, and nothing here saves it.
 */
package app.teams

import com.velvetro.swishLive.models.Live

/** The edit of a running live's teams (TeamsActionClickListener in edit mode): its title, names and colours. */
class TeamsUpdate(
    private val title: String,
    private val teamAName: String,
    private val teamBName: String,
    private val colorTeamA: String,
    private val colorTeamB: String,
) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.title = title
        live.liveDetails.teamAName = teamAName
        live.liveDetails.teamBName = teamBName
        live.liveDetails.colorTeamA = colorTeamA
        live.liveDetails.colorTeamB = colorTeamB
    }
}
