/*
 * Implemented by each scoreboard view so that the studio can push match state to it one piece at a
 * time through these setters. Colours are packed ARGB ints, as @ColorInt marks, and either team
 * logo may be null.
 */
package app.scoreboard

import android.graphics.Bitmap
import androidx.annotation.ColorInt
import app.capsule.LiveDetails

/** What every drawn scoreboard offers: names, colours, logos, scores, clock, cards and the baseball and football details. */
interface ScoreboardDelegate {
    fun setTeamLogos(teamA: Bitmap?, teamB: Bitmap?)
    fun setScoreDetails(scoreA: String, scoreB: String, teamADetails: List<String>, teamBDetails: List<String>)
    fun setBaseballInfo(liveDetails: LiveDetails)
    fun setDownYard(downYard: String)
    fun setCardCounts(teamAYellowCards: Int, teamBYellowCards: Int, teamARedCards: Int, teamBRedCards: Int)
    fun showSampleData()
    fun setTimerAndQuarter(time: String, quarterTime: String)
    fun setTeamAName(teamAName: String)
    fun setTeamBName(teamBName: String)
    fun setTeamAColor(@ColorInt color: Int)
    fun setTeamBColor(@ColorInt color: Int)
}
