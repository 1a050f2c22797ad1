/*
 * Shows a full-screen dialog that mirrors the activity-scoped live's scoreboard and lets the user
 * change each team's yellow and red card counts. onViewCreated reads the current live once. It
 * picks which scoreboard view to show by sport type, tints the card controls for OPPOSITION, then
 * calls updateScoreboards to fill in names, colours, scores, timer and card counts. The
 * cancelButton controls act on team A and the codeInput controls on team B; their clicks compute a
 * new count and hand it to the view model. Every view access goes through the nullable binding,
 * which exists only between onCreateView and onDestroyView.
 */
package com.velvetro.swishLive.ui.studio

import app.binding.SettingsMenuCardsBinding
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.studio.view.CardsView
import app.sport.SportType
import styles.toCardsColor
import logging.Log2
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

class SettingsMenuCardsFragment : DialogFragment() {
    private val viewModel: LiveViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so a listener that fires after the view is
     * gone finds null and does nothing.
     */
    private var binding: SettingsMenuCardsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SettingsMenuCardsBinding.inflate(inflater, container, false).also { this.binding = it }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself may live on.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart because the dialog and its window exist by then; the dialog fills the
        // screen instead of wrapping its content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once, so the views are not refreshed here when currentLive later changes;
        // updateScoreboards has to be called again for that.
        val live = viewModel.currentLive.value

        // BASKET shows nameInput and hides progressBar, OPPOSITION does the reverse; a null live
        // or any other sport leaves both as the layout has them and only logs.
        when (live?.sport?.type) {
            SportType.BASKET -> {
                binding?.progressBar?.visibility = View.GONE
                binding?.nameInput?.visibility = View.VISIBLE
            }
            SportType.OPPOSITION -> {
                binding?.progressBar?.visibility = View.VISIBLE
                binding?.nameInput?.visibility = View.GONE
            }
            else -> Log2.logger.error("Not supposed to happened.")
        }

        // Skipped entirely when there is no current live, so neither tinting nor scoreboard data
        // is applied in that case.
        viewModel.currentLive.value?.let { live ->
            if (live.sport.type == SportType.OPPOSITION) {
                // Only OPPOSITION tints the scoreboard and both card controls with the sport's
                // card colour; for BASKET they keep their layout colours.
                val cardColor = live.sport.toCardsColor()

                binding?.progressBar?.setCardsColor(cardColor)
                binding?.cancelButton?.setCardsColor(cardColor)
                binding?.codeInput?.setCardsColor(cardColor)
            }

            updateScoreboards(live)
        }

        // Toggles which card type the control shows: while it shows only yellow it gets (false,
        // true), while it shows only red it gets (true, false), and any other state gets (true,
        // true).
        binding?.cancelButton?.setOnCardTypeClickListener {
            binding?.cancelButton?.setCardsVisibility(
                binding?.cancelButton?.getCardsCountVisibility() !is CardsView.VisibilityState.OnlyYellowCards,
                binding?.cancelButton?.getCardsCountVisibility() !is CardsView.VisibilityState.OnlyRedCards
            )
        }

        binding?.codeInput?.setOnCardTypeClickListener {
            binding?.codeInput?.setCardsVisibility(
                binding?.codeInput?.getCardsCountVisibility() !is CardsView.VisibilityState.OnlyYellowCards,
                binding?.codeInput?.getCardsCountVisibility() !is CardsView.VisibilityState.OnlyRedCards
            )
        }

        // Only the OnlyYellowCards state edits yellow; every other state, including a mixed one,
        // edits red. With 2 yellow cards for team A the view model receives
        // updateYellowCardsValue(false, 3).
        binding?.cancelButton?.setOnIncreaseClickListener {
            if (binding?.cancelButton?.getCardsCountVisibility() is CardsView.VisibilityState.OnlyYellowCards) {
                var value = viewModel.yellowCardA.value

                value++

                viewModel.updateYellowCardsValue(false, value)
            } else {
                var value = viewModel.redCardsA.value

                value++

                viewModel.updateRedCardsValue(false, value)
            }
        }

        // Same as the team A handler but reads the team B counters and passes true as the first
        // argument.
        binding?.codeInput?.setOnIncreaseClickListener {
            if (binding?.codeInput?.getCardsCountVisibility() is CardsView.VisibilityState.OnlyYellowCards) {
                var value = viewModel.yellowCardB.value

                value++

                viewModel.updateYellowCardsValue(true, value)
            } else {
                var value = viewModel.redCardsB.value

                value++

                viewModel.updateRedCardsValue(true, value)
            }
        }

        // No floor is applied here, so a count of 0 is passed to the view model as -1.
        binding?.cancelButton?.setOnDecreaseClickListener {
            if (binding?.cancelButton?.getCardsCountVisibility() is CardsView.VisibilityState.OnlyYellowCards) {
                var value = viewModel.yellowCardA.value

                value--

                viewModel.updateYellowCardsValue(false, value)
            } else {
                var value = viewModel.redCardsA.value

                value--

                viewModel.updateRedCardsValue(false, value)
            }
        }

        binding?.codeInput?.setOnDecreaseClickListener {
            if (binding?.codeInput?.getCardsCountVisibility() is CardsView.VisibilityState.OnlyYellowCards) {
                var value = viewModel.yellowCardB.value

                value--

                viewModel.updateYellowCardsValue(true, value)
            } else {
                var value = viewModel.redCardsB.value

                value--

                viewModel.updateRedCardsValue(true, value)
            }
        }
    }

    /**
     * Writes one snapshot of live into the views and never into the view model, so it can be
     * called again whenever a newer live is available.
     */
    fun updateScoreboards(
        live: Live
    ) {
        val sport = live.sport
        val scores = live.liveDetails.score
        val scoreA = scores.current.scoreA.toString()
        val scoreB = scores.current.scoreB.toString()
        // scores.old holds one entry per earlier period, and index i of both lists refers to the
        // same period: old = [(20,18),(15,22)] gives ["20","15"] and ["18","22"].
        val periodScoresA = scores.old.map { scoreAB ->
            scoreAB.scoreA.toString()
        }
        val periodScoresB = scores.old.map { scoreAB ->
            scoreAB.scoreB.toString()
        }

        val teamAName = live.liveDetails.teamAName
        val teamAColor = live.liveDetails.colorTeamA
        val teamBName = live.liveDetails.teamBName
        val teamBColor = live.liveDetails.colorTeamB

        when (sport.type) {
            SportType.BASKET -> {
                // An empty colour string leaves the view's colour unchanged; a non-empty one goes
                // through Color.parseColor, which throws IllegalArgumentException for text it
                // cannot parse, so colours must use a format it accepts such as #RRGGBB.
                if (teamAColor.isNotEmpty()) binding?.nameInput?.setTeamAColor(Color.parseColor(teamAColor))

                binding?.nameInput?.setTeamAName(teamAName)

                if (teamBColor.isNotEmpty()) binding?.nameInput?.setTeamBColor(Color.parseColor(teamBColor))

                binding?.nameInput?.setTeamBName(teamBName)

                binding?.nameInput?.setScoreDetails(
                    scoreA.toString(),
                    scoreB.toString(),
                    periodScoresA,
                    periodScoresB
                )
            }
            SportType.OPPOSITION -> {
                if (teamAColor.isNotEmpty()) binding?.progressBar?.setTeamAColor(
                    Color.parseColor(
                        teamAColor
                    )
                )

                binding?.progressBar?.setTeamAName(teamAName)

                if (teamBColor.isNotEmpty()) binding?.progressBar?.setTeamBColor(
                    Color.parseColor(
                        teamBColor
                    )
                )

                binding?.progressBar?.setTeamBName(teamBName)

                binding?.progressBar?.setScoreDetails(
                    scoreA.toString(),
                    scoreB.toString(),
                    periodScoresA,
                    periodScoresB
                )
            }
            else -> {
                //Not supposed to happened.
                Log2.logger.error("Not supposed to happened.")
            }
        }

        // These two texts get the plain team names whatever the sport.
        binding?.titleText?.text = teamAName
        binding?.messageText?.text = teamBName

        val leftValue = live.liveDetails.timer

        // periods holds string resource ids read with getString at index currentPeriod, so
        // currentPeriod 2 shows the third entry; sports without periods get an empty label.
        val rightValue = if (live.sport.hasPeriods) {
            getString(live.sport.periods[live.liveDetails.currentPeriod])
        } else ""

        when (sport.type) {
            SportType.BASKET -> {
                // For BASKET the timer is only pushed when there is a period label, while
                // OPPOSITION always receives it, even with an empty label.
                if (rightValue.isNotEmpty()) binding?.nameInput?.setTimerAndQuarter(leftValue, rightValue)
            }
            SportType.OPPOSITION -> {
                binding?.progressBar?.setTimerAndQuarter(leftValue, rightValue)
            }
            else -> {
                //Not supposed to happened.
                Log2.logger.log("Not supposed to happened.")
            }
        }

        /**
         * Update cards states
         */
        val yellowCardsA = live.liveDetails.cards.current.yellowCardsA
        val yellowCardsB = live.liveDetails.cards.current.yellowCardsB
        val redCardsA = live.liveDetails.cards.current.redCardsA
        val redCardsB = live.liveDetails.cards.current.redCardsB

        when (sport.type) {
            SportType.BASKET -> {
                if (rightValue.isNotEmpty()) binding?.nameInput?.setCardCounts(
                    yellowCardsA,
                    yellowCardsB,
                    redCardsA,
                    redCardsB
                )
            }
            SportType.OPPOSITION -> {
                binding?.progressBar?.setCardCounts(
                    yellowCardsA,
                    yellowCardsB,
                    redCardsA,
                    redCardsB
                )
            }
            else -> {
                //Not supposed to happened.
                Log2.logger.log("Not supposed to happened.")
            }
        }

        // Each card control receives its own team's counts, team A's to cancelButton and team B's
        // to codeInput, matching the sides their click handlers change.
        binding?.cancelButton?.updateVisibility(yellowCardsA, redCardsA)
        binding?.codeInput?.updateVisibility(yellowCardsB, redCardsB)
    }

    companion object {

        const val DEFAULT_CODE: Int = 0
    }
}
