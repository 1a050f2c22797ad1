/*
 * A FrameLayout that implements ScoreboardDelegate by inflating a baseball layout and passing
 * calls on to it. Team names, colors, logos, scores and sample data go to the inflated
 * baseballSetBoard. setBaseballInfo maps inning, half, outs and bases onto flags of
 * baseballScoreMap. Only the two-argument constructor inflates, so after the one-argument
 * constructor every call does nothing. Card, timer and down-yard calls are ignored.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import app.binding.BaseballViewBinding
import app.capsule.LiveDetails
import app.scoreboard.ScoreboardDelegate
import styles.CardColor

class ScoreBaseballView : ScoreboardDelegate, FrameLayout {

    /**
     * Null unless the two-argument constructor ran; every call goes through safe calls, so a null
     * binding silently drops updates.
     */
    var binding: BaseballViewBinding? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = BaseballViewBinding.inflate(LayoutInflater.from(getContext()), this)
    }

    /**
     * Does not inflate the layout, so binding stays null here.
     */
    constructor(context: Context) : super(context)

    override fun setTeamLogos(teamA: Bitmap?, teamB: Bitmap?) {
        binding?.baseballSetBoard?.setTeamLogos(teamA, teamB)
    }

    override fun setScoreDetails(
        scoreA: String,
        scoreB: String,
        teamADetails: List<String>,
        teamBDetails: List<String>
    ) {
        binding?.baseballSetBoard?.setScoreDetails(scoreA, scoreB, teamADetails, teamBDetails)
    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {
        val topOrBottom = liveDetails.topOrBottom
        val outs: Int = liveDetails.currentOut
        val rhombus = liveDetails.currentField
        binding?.baseballScoreMap?.inlayText = liveDetails.currentInning.toString()
        // Only the exact strings "Top" and "Bottom" change the half flags; any other value keeps
        // the previous selection.
        if (topOrBottom == "Top") {
            binding?.baseballScoreMap?.topPathSelected = true
            binding?.baseballScoreMap?.bottomPathSelected = false
            binding?.baseballScoreMap?.invalidate()
        } else if (topOrBottom == "Bottom") {
            binding?.baseballScoreMap?.topPathSelected = false
            binding?.baseballScoreMap?.bottomPathSelected = true
            binding?.baseballScoreMap?.invalidate()
        }
        // Outs light circles cumulatively: 2 outs sets the first and second circles and clears the
        // third; 0 or fewer clears all three.
        binding?.baseballScoreMap?.firstCircleSelected = outs >= 1
        binding?.baseballScoreMap?.invalidate()
        binding?.baseballScoreMap?.secondCircleSelected = outs >= 2
        binding?.baseballScoreMap?.invalidate()
        binding?.baseballScoreMap?.thirdCircleSelected = outs >= 3
        binding?.baseballScoreMap?.invalidate()

        // Bases are read in reverse order: index 0 drives the right rhombus and index 2 the left;
        // a value of 1 selects, any other value clears.
        binding?.baseballScoreMap?.leftRhombusSelected = rhombus[2] == 1
        binding?.baseballScoreMap?.invalidate()
        binding?.baseballScoreMap?.centerRhombusSelected = rhombus[1] == 1
        binding?.baseballScoreMap?.invalidate()
        binding?.baseballScoreMap?.rightRhombusSelected = rhombus[0] == 1
        binding?.baseballScoreMap?.invalidate()
    }

    override fun setDownYard(downYard: String) { /* Ignore this fields */ }

    override fun setCardCounts(
        teamAYellowCards: Int,
        teamBYellowCards: Int,
        teamARedCards: Int,
        teamBRedCards: Int
    ) { /* Ignore this fields */ }

    public fun setCardsColor(cardColor: CardColor)  { /* Ignore this fields */ }

    override fun showSampleData() {
        binding?.baseballSetBoard?.showSampleData()
    }

    /**
     * Neither the time nor the quarter is passed on, so the baseball board never shows them.
     */
    override fun setTimerAndQuarter(time: String, quarterTime: String) {
    }

    override fun setTeamAColor(@ColorInt color: Int) {
        binding?.baseballSetBoard?.setTeamAColor(color)
    }

    override fun setTeamAName(teamAName: String) {
        binding?.baseballSetBoard?.setTeamAName(teamAName)
    }

    override fun setTeamBColor(@ColorInt color: Int) {
        binding?.baseballSetBoard?.setTeamBColor(color)
    }

    override fun setTeamBName(teamBName: String) {
        binding?.baseballSetBoard?.setTeamBName(teamBName)
    }
}
