/*
 * The fragment inflates the match studio layout, gathers its child views into one
 * StudioLayoutBinding, and connects them to the studio controller through listener objects that
 * each carry an integer code. On each Live update it picks one of four scoreboards by the sport
 * type's ordinal. It then writes scores, team names and colours, set and period controls, timer
 * text and card counts to that on-screen scoreboard and to an off-screen ScoreboardLayout overlay.
 * setListener must run before onViewCreated, because that method and most updates cast
 * studioInterface to BaseStudioFragment. currentScoreView is the shared state: updateLive assigns
 * it, and showDialog and setLive cast it to ScoreboardDelegate, so both need an earlier updateLive
 * that reached a branch.
 */
package com.velvetro.swishLive.ui.studio

import androidx.viewbinding.ViewBindings
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import com.google.android.material.button.MaterialButton
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment
import com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard
import com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard
import com.velvetro.swishLive.ui.scoreboard.LogoLeagueView
import com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard
import com.velvetro.swishLive.ui.scoreboard.SetScoreboard
import com.velvetro.swishLive.ui.studio.view.PeriodsButtonView
import com.velvetro.swishLive.ui.studio.view.ScoreButtonView
import com.velvetro.swishLive.ui.studio.view.SetsButtonView
import com.velvetro.swishLive.ui.studio.view.TieBreakView
import com.velvetro.swishLive.ui.studio.view.TimerButtonView
import app.binding.StudioLayoutBinding
import app.scoreboard.ScoreboardLayout
import app.scoreboard.StudioInterface
import app.scoreboard.StudioView
import androidx.core.widget.TextViewCompat
import app.scoreboard.ScoreboardDelegate
import app.scoreboard.MatchStudioAction
import app.scoreboard.MatchStudioClickListener
import app.scoreboard.ZoomSeekBarListener
import app.sport.SportType
import app.capsule2.LiveState
import styles.toCardsColor
import app.resources.ThemeIds
import helpers.TutorialOverlay
import logging.Log2
import app.broadcast.AssetViewModel

/**
 * The fragment is the StudioView that the studio controller drives. Every view access goes through
 * the nullable viewBinding, so calls arriving while no view exists change no views.
 */
class MatchStudioFragment : LandscapeFragment(), StudioView {
    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * The view model is scoped to the activity. It supplies the league logo and both team logos to
     * the scoreboards and the overlay.
     */
    private val viewModel: AssetViewModel by activityViewModels()
    /**
     * This is assigned only by setListener. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var studioInterface: StudioInterface

    /**
     * This is copied from the binding's previewView in onViewCreated and returned by getGlView. It
     * is null before that.
     */
    private var cameraView: OpenGlView? = null
    /**
     * The overlay is built only when a context is available. Every write to it is null-safe, so
     * without a context the on-screen views are still updated.
     */
    private var scoreboardOverlay: ScoreboardLayout? = null

    /**
     * This is set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment has a view.
     */
    @JvmField
    var viewBinding: StudioLayoutBinding? = null

    /**
     * This holds a copy of the root layout's constraints, taken in onViewCreated before any view
     * is changed.
     */
    @JvmField
    var constraintSet: ConstraintSet? = null
    /**
     * This holds the last Live passed to updateLive.
     */
    @JvmField
    var live: Live? = null
    /**
     * This is the scoreboard chosen by updateLive. Each ScoreboardDelegate cast depends on it
     * being one of the four scoreboard views.
     */
    private lateinit var currentScoreView: View

    /**
     * The layout is inflated without attaching it to the container. Each child is then fetched by
     * id, and the first missing id throws with its resource name, so the layout must contain every
     * listed view. Lookups whose result is dropped only check that the view exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558509, container, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val homeNameText = required<TextView>(2131361971)
        val awayNameText = required<TextView>(2131361972)
        required<Barrier>(2131361975)
        required<Barrier>(2131361976)
        required<Barrier>(2131361980)
        val basketLeagueLogo = required<LogoLeagueView>(2131361987)
        val scoreText = required<TextView>(2131361988)
        val startButton = required<MaterialButton>(2131362015)
        val stopButton = required<MaterialButton>(2131362018)
        val resetButton = required<MaterialButton>(2131362019)
        val backButton = required<ImageButton>(2131362041)
        val thumbnailView = required<AppCompatImageView>(2131362316)
        val settingsButton = required<ImageButton>(2131362370)
        val actionButton = required<AppCompatButton>(2131362372)
        required<Guideline>(2131362437)
        required<Guideline>(2131362438)
        required<Guideline>(2131362439)
        required<Guideline>(2131362440)
        required<Guideline>(2131362441)
        val timerText = required<TextView>(2131362523)
        required<TextView>(2131362524)
        // The inflated root must be a ConstraintLayout, or this cast throws ClassCastException.
        val rootLayout = view as ConstraintLayout
        val oppositionLeagueLogo = required<LogoLeagueView>(2131362705)
        val periodsButton = required<PeriodsButtonView>(2131362734)
        val infoGroup = required<Group>(2131362761)
        val statusImage = required<ImageView>(2131362818)
        required<TextView>(2131362823)
        val basketballBoard = required<BasketballScoreboard>(2131362845)
        required<ConstraintLayout>(2131362847)
        val footballBoard = required<FootUsScoreboard>(2131362848)
        val oppositionBoard = required<OppositionScoreboard>(2131362849)
        val setBoard = required<SetScoreboard>(2131362850)
        val periodText = required<TextView>(2131362851)
        val clockText = required<TextView>(2131362852)
        val setsButton = required<SetsButtonView>(2131362886)
        val overlayGroup = required<Group>(2131362960)
        val previewView = required<OpenGlView>(2131362966)
        val homeScoreButton = required<ScoreButtonView>(2131362990)
        val awayScoreButton = required<ScoreButtonView>(2131362996)
        val tieBreakView = required<TieBreakView>(2131363036)
        val muteButton = required<ImageButton>(2131363038)
        val timerButton = required<TimerButtonView>(2131363041)
        required<VerticalSeekBarWrapper>(2131363094)
        val logoImage = required<ImageView>(2131363133)
        val iconImage = required<ImageView>(2131363134)
        val volumeSeekBar = required<VerticalSeekBar>(2131363135)

        // The arguments are positional, so their order must match the StudioLayoutBinding
        // constructor exactly. rootLayout fills two of the positions.
        viewBinding = StudioLayoutBinding(
            rootLayout, homeNameText, awayNameText, basketLeagueLogo, scoreText,
            startButton, stopButton, resetButton, backButton,
            thumbnailView, settingsButton, actionButton, timerText, rootLayout,
            oppositionLeagueLogo, periodsButton, infoGroup, statusImage, basketballBoard,
            footballBoard, oppositionBoard, setBoard,
            periodText, clockText, setsButton, overlayGroup, previewView,
            homeScoreButton, awayScoreButton, tieBreakView, muteButton, timerButton,
            logoImage, iconImage, volumeSeekBar,
        )
        return rootLayout
    }

    /**
     * The binding is dropped after the superclass tears the view down, so later callbacks find
     * null and do nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }

    /**
     * The view binding must already exist, and studioInterface must already be set, before the
     * listeners are attached and initStudio is called.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraView = viewBinding?.previewView
        // Without a context no overlay is created, which also skips the scheduleFilterUpdate call
        // below.
        scoreboardOverlay = context?.let { ScoreboardLayout(it) }
        (studioInterface as BaseStudioFragment).updateFilter()

        // Save the initial layout constraints
        viewBinding?.rootLayout?.let {
            // The root constraints are captured here, before any listener or update can change
            // them.
            constraintSet = ConstraintSet().apply { clone(it) }
        }

        // Listeners
        viewBinding?.homeNameText?.setOnClickListener(MatchStudioClickListener(this, 2))
        // Each listener receives this fragment and an integer code that selects the handler inside
        // the listener class.
        viewBinding?.awayNameText?.setOnClickListener(MatchStudioClickListener(this, 8))
        viewBinding?.backButton?.setOnClickListener(MatchStudioClickListener(this, 10))
        viewBinding?.homeScoreButton?.setPlusListener(MatchStudioAction(this, 2))
        viewBinding?.homeScoreButton?.setMinusListener(MatchStudioAction(this, 3))
        viewBinding?.awayScoreButton?.setPlusListener(MatchStudioAction(this, 4))
        viewBinding?.awayScoreButton?.setMinusListener(MatchStudioAction(this, 5))
        viewBinding?.periodsButton?.setNextListener(MatchStudioAction(this, 0))
        viewBinding?.periodsButton?.setPreviousListener(MatchStudioAction(this, 1))
        viewBinding?.stopButton?.setOnClickListener(MatchStudioClickListener(this, 2))
        viewBinding?.startButton?.setOnClickListener(MatchStudioClickListener(this, 9))
        viewBinding?.logoImage?.setOnClickListener(MatchStudioClickListener(this, 11))
        viewBinding?.iconImage?.setOnClickListener(MatchStudioClickListener(this, 12))
        viewBinding?.timerButton?.binding?.plusButton?.setOnClickListener(MatchStudioClickListener(this, 13))
        viewBinding?.timerButton?.binding?.minusButton?.setOnClickListener(MatchStudioClickListener(this, 14))
        viewBinding?.timerButton?.binding?.countText?.setOnClickListener(MatchStudioClickListener(this, 15))
        viewBinding?.settingsButton?.setOnClickListener(MatchStudioClickListener(this, 1))
        // The action button stays disabled until setLiveActive(true) or startStreaming enables it.
        viewBinding?.actionButton?.isEnabled = false
        viewBinding?.muteButton?.setOnClickListener(MatchStudioClickListener(this, 3))
        viewBinding?.thumbnailView?.setOnClickListener(MatchStudioClickListener(this, 0))
        viewBinding?.setsButton?.binding?.plusButton?.setOnClickListener(MatchStudioClickListener(this, 4))
        viewBinding?.setsButton?.binding?.minusButton?.setOnClickListener(MatchStudioClickListener(this, 5))
        viewBinding?.tieBreakView?.binding?.actionButton?.setOnClickListener(MatchStudioClickListener(this, 6))
        // The switch writes straight into the live through the studio view model. When updateLive
        // changes isChecked, this listener runs and writes that value back.
        viewBinding?.tieBreakView?.binding?.toggleSwitch?.setOnCheckedChangeListener { _, isChecked ->
            (studioInterface as BaseStudioFragment).studioViewModel.updateLive { live -> live.liveDetails.tieBreakEnabled = isChecked }
        }
        (studioInterface as BaseStudioFragment).initStudio()
        // The scheduled filter update is only requested when the overlay exists.
        if (scoreboardOverlay != null) {
            (studioInterface as BaseStudioFragment).scheduleFilterUpdate()
        }
    }

    /**
     * The mute button is disabled and its image replaced while loading.
     */
    override fun showLoading() {
        viewBinding?.muteButton?.isEnabled = false
        viewBinding?.muteButton?.setImageResource(2131100805)
    }

    /**
     * The integer is shown followed by a space and a percent sign, so 42 becomes "42 %".
     */
    override fun updateScore(provider: Int) {
        viewBinding?.scoreText?.text = "$provider %"
    }

    /**
     * This runs only while an activity is attached. It shows a tutorial over up to four views in a
     * fixed order.
     */
    override fun hideLoading() {
        activity?.let { host ->
            val tutorial = TutorialOverlay(host)

            // If there is no current live, type is null, which is not OPPOSITION, so the set board
            // is used.
            val type = (studioInterface as BaseStudioFragment).studioViewModel.currentLive.value?.sport?.type
            val scoreBoard = if (type == SportType.OPPOSITION) viewBinding?.oppositionBoard else viewBinding?.setBoard

            val binding = viewBinding
            // The list order is the step order of the tutorial; missing views are left out.
            val tutorials = ArrayList<View>(listOfNotNull(binding?.homeScoreButton, scoreBoard, binding?.homeNameText, binding?.stopButton))
            // This cast needs ThemeIds.themeIds to be an ArrayList at runtime, or it throws
            // ClassCastException.
            @Suppress("UNCHECKED_CAST")
            tutorial.showTutorial(tutorials, ThemeIds.themeIds as ArrayList<Int>)
        }
    }

    /**
     * This method writes the whole Live to the screen. It picks a scoreboard when needed, then
     * pushes scores, names, colours, set and period controls, the timer, cards and, for FOOT_US,
     * the down text to both the chosen board and the overlay. It ends by asking the studio to
     * refresh the partner wall and the filter.
     */
    override fun updateLive(live: Live) {
        // The scoreboard is chosen on the first update and again after the view is recreated. Other
        // updates skip this block. Every later cast of currentScoreView depends on one of the
        // branches below having assigned it.
        if (!::currentScoreView.isInitialized || currentScoreView !in listOf(
                viewBinding?.oppositionBoard, viewBinding?.setBoard,
                viewBinding?.basketballBoard, viewBinding?.footballBoard)) {
            // The board depends on the enum's declaration order, so reordering SportType changes
            // which scoreboard each sport gets.
            val type = live.sport.type
            // The scoreboard is picked by the position of the sport type
            when (type.ordinal) {
                0 -> {
                    viewBinding?.oppositionBoard?.also { currentScoreView = it }
                    viewBinding?.oppositionBoard?.visibility = View.VISIBLE
                    viewBinding?.oppositionLeagueLogo?.visibility = View.VISIBLE
                    viewBinding?.oppositionLeagueLogo?.setLogo(viewModel.leagueLogo)
                    scoreboardOverlay?.setOppositionLeagueLogo(viewModel.leagueLogo)

                    // One card colour derived from the sport is applied to both the on-screen
                    // board and the overlay's opposition board.
                    val cardColor = live.sport.toCardsColor()
                    viewBinding?.oppositionBoard?.setCardsColor(cardColor)
                    scoreboardOverlay?.binding?.oppositionBoard?.setCardsColor(cardColor)
                }
                1, 2 -> {
                    viewBinding?.setBoard?.also {
                        currentScoreView = it
                        // The single set board serves both ordinals, and this flag tells it
                        // whether the type is SETS_AND_GAME.
                        it.setSetAndGame(type == SportType.SETS_AND_GAME)
                    }
                    viewBinding?.setBoard?.visibility = View.VISIBLE
                    viewBinding?.oppositionBoard?.visibility = View.GONE
                }
                4 -> {
                    viewBinding?.basketballBoard?.also { currentScoreView = it }
                    viewBinding?.setBoard?.visibility = View.GONE
                    viewBinding?.oppositionBoard?.visibility = View.GONE
                    viewBinding?.basketballBoard?.visibility = View.VISIBLE
                    viewBinding?.basketLeagueLogo?.visibility = View.VISIBLE
                    viewBinding?.basketLeagueLogo?.setLogo(viewModel.leagueLogo)
                    scoreboardOverlay?.setBasketLeagueLogo(viewModel.leagueLogo)
                }
                5 -> {
                    viewBinding?.footballBoard?.also { currentScoreView = it }
                    // Only the football branch shows the reset button and gives it a listener.
                    // Later in this method its text becomes the down-and-yards value.
                    viewBinding?.resetButton?.let {
                        it.visibility = View.VISIBLE
                        it.setOnClickListener(MatchStudioClickListener(this, 16))
                    }
                    viewBinding?.setBoard?.visibility = View.GONE
                    viewBinding?.oppositionBoard?.visibility = View.GONE
                    viewBinding?.basketballBoard?.visibility = View.GONE
                    viewBinding?.footballBoard?.visibility = View.VISIBLE
                    // Football reuses the basketball league logo view and the overlay's basket
                    // logo setter.
                    viewBinding?.basketLeagueLogo?.visibility = View.VISIBLE
                    viewBinding?.basketLeagueLogo?.setLogo(viewModel.leagueLogo)
                    scoreboardOverlay?.setBasketLeagueLogo(viewModel.leagueLogo)
                }
                else -> Log2.logger.error("Not supposed to happened.")
            }
            // The overlay records the type here, and its scoreboardType later decides which
            // overlay board receives card counts.
            scoreboardOverlay?.setScoreboardType(live.sport.type)
            (currentScoreView as ScoreboardDelegate).setTeamLogos(viewModel.teamALogo, viewModel.teamBLogo)
            scoreboardOverlay?.setTeamLogos(viewModel.teamALogo, viewModel.teamBLogo)
        }

        this.live = live
        val sport = live.sport
        val gameScoring = sport.gameScoring
        val score = live.liveDetails.score
        // Scores are raw integers by default, so scoreA 3 becomes "3". When the sport uses game
        // scoring and tie-break is off, formatScore supplies both strings instead.
        var teamAScore = score.current.scoreA.toString()
        if (gameScoring && !live.liveDetails.tieBreakEnabled) {
            teamAScore = sport.formatScore(score).first
        }
        var teamBScore = score.current.scoreB.toString()
        if (gameScoring && !live.liveDetails.tieBreakEnabled) {
            teamBScore = sport.formatScore(score).second
        }
        // Each earlier entry in score.old becomes one string per team, in list order. Two old
        // entries of 6-4 and 3-6 give ["6","3"] and ["4","6"]. An empty list gives no set columns.
        val teamASets = score.old.map {
            it.scoreA.toString()
        }
        val teamBSets = score.old.map {
            it.scoreB.toString()
        }

        // Set scores
        (currentScoreView as ScoreboardDelegate).setScoreDetails(teamAScore, teamBScore, teamASets, teamBSets)
        scoreboardOverlay?.updateScores(teamAScore, teamBScore, teamASets, teamBSets)

        // periodText receives team A's score string and clockText receives team B's.
        viewBinding?.periodText?.text = teamAScore
        viewBinding?.clockText?.text = teamBScore

        val teamAName = live.liveDetails.teamAName
        val colorTeamA = live.liveDetails.colorTeamA
        val teamBName = live.liveDetails.teamBName
        val colorTeamB = live.liveDetails.colorTeamB
        (currentScoreView as ScoreboardDelegate).setTeamAName(teamAName)

        // Colours are applied only when non-empty. Color.parseColor accepts forms such as
        // "#RRGGBB" and throws IllegalArgumentException on text it cannot parse.
        if (colorTeamA.isNotEmpty()) {
            (currentScoreView as ScoreboardDelegate).setTeamAColor(Color.parseColor(colorTeamA))
            scoreboardOverlay?.setTeamAColor(Color.parseColor(colorTeamA))
        }

        scoreboardOverlay?.setTeamAName(teamAName)
        (currentScoreView as ScoreboardDelegate).setTeamBName(teamBName)
        if (colorTeamB.isNotEmpty()) {
            (currentScoreView as ScoreboardDelegate).setTeamBColor(Color.parseColor(colorTeamB))
            scoreboardOverlay?.setTeamBColor(Color.parseColor(colorTeamB))
        }
        scoreboardOverlay?.setTeamBName(teamBName)

        // Set-based sports show the sets button and hide the timer button, and they hide the
        // tie-break switch and title when the sport has no tie break. Every other sport hides the
        // tie-break view and the sets button.
        when (sport.type) {
            SportType.SETS, SportType.SETS_AND_GAME -> {
                viewBinding?.setsButton?.visibility = View.VISIBLE
                viewBinding?.timerButton?.visibility = View.GONE
                if (!sport.hasTieBreak) {
                    viewBinding?.tieBreakView?.let {
                        it.binding?.toggleSwitch?.visibility = View.GONE
                        it.binding?.titleText?.visibility = View.GONE
                    }
                }
            }
            else -> {
                viewBinding?.tieBreakView?.visibility = View.GONE
                viewBinding?.setsButton?.visibility = View.GONE
            }
        }
        // The current set is written even when the sets button is hidden.
        viewBinding?.setsButton?.setSet(live.liveDetails.currentSet)
        viewBinding?.tieBreakView?.binding?.toggleSwitch?.isChecked = live.liveDetails.tieBreakEnabled
        // This flag becomes showDialog's refresh argument, so only sports that are not countdowns
        // trigger the extra filter update there.
        val timerCountsUp = !live.sport.isCountdown
        if (live.sport.hasPeriods) {
            val timerText = live.liveDetails.timer
            // currentPeriod must be a valid index into sport.periods, or the lookup throws
            // IndexOutOfBoundsException. The entry is a string resource id resolved with
            // getString.
            showDialog(timerText, getString(live.sport.periods[live.liveDetails.currentPeriod]), timerCountsUp)
            viewBinding?.periodsButton?.visibility = View.VISIBLE
        } else {
            showDialog(live.liveDetails.timer, "", timerCountsUp)
            viewBinding?.periodsButton?.visibility = View.GONE
        }

        // The current card counts go to the chosen board through the delegate.
        val yellowA = live.liveDetails.cards.current.yellowCardsA
        val yellowB = live.liveDetails.cards.current.yellowCardsB
        val redA = live.liveDetails.cards.current.redCardsA
        val redB = live.liveDetails.cards.current.redCardsB
        (currentScoreView as ScoreboardDelegate).setCardCounts(yellowA, yellowB, redA, redB)
        // The overlay applies card counts only to its board for ordinal 0 or ordinal 4 of its own
        // scoreboardType. Its layout is requested in every case.
        scoreboardOverlay?.apply {
            when (scoreboardType.ordinal) {
                0 -> {
                    binding?.oppositionBoard?.setCardCounts(yellowA, yellowB, redA, redB)
                }
                4 -> {
                    binding?.basketballBoard?.setCardCounts(yellowA, yellowB, redA, redB)
                }
                else -> {}
            }
            requestLayout()
        }

        if (live.sport.type == SportType.FOOT_US) {
            val downYards = live.liveDetails.downYards
            // An empty downYards string is replaced by "1st & 0", so the three targets never show
            // blank text.
            val value = downYards.takeIf { it.isNotEmpty() } ?: "1st & 0"
            viewBinding?.resetButton?.text = value
            scoreboardOverlay?.setDownYard(value)
            (currentScoreView as ScoreboardDelegate).setDownYard(value)
        }
        // setLive rewrites the period controls and the timer text already written by showDialog
        // above.
        setLive(live)
        // These activated states mirror the live's mute and timer flags. setMuted and
        // setCameraEnabled write the same views.
        viewBinding?.timerButton?.binding?.plusButton?.isActivated = live.liveDetails.isMute
        viewBinding?.tieBreakView?.binding?.actionButton?.isActivated = live.liveDetails.isMute
        setCameraEnabled(live.liveDetails.isTimerOn)

        // Tint the partner wall controls
        context?.let {
            // The tint uses the whiteColor resource when currentPartnerWall is null or -1, and the
            // other colour for any other value such as 3.
            val whiteColor = ContextCompat.getColor(it, 2131100808)
            val partnerWall = live.liveDetails.currentPartnerWall
            val tintColor = if (partnerWall == -1 || live.liveDetails.currentPartnerWall == null) {
                whiteColor
            } else {
                ContextCompat.getColor(it, 2131099720)
            }
            // MULTIPLY combines the tint with the icon's own colours. The action button gets the
            // same colour on its text and compound drawables.
            viewBinding?.settingsButton?.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY)
            viewBinding?.actionButton?.let { button ->
                button.setTextColor(tintColor)
                TextViewCompat.setCompoundDrawableTintList(button, ColorStateList.valueOf(tintColor))
            }
        }

        (studioInterface as BaseStudioFragment).updatePartnerWall()
        (studioInterface as BaseStudioFragment).updateFilter()
    }

    /**
     * The change is posted to the UI thread, so this can be called from any thread while an
     * activity is attached.
     */
    override fun setLiveActive(active: Boolean) {
        activity?.runOnUiThread { viewBinding?.actionButton?.isEnabled = active }
    }

    /**
     * This writes directly to a view, so callers must be on the UI thread. setOverlay posts it
     * there.
     */
    override fun showMessage(message: String) {
        viewBinding?.timerText?.text = message
    }

    /**
     * The orientation value is passed straight to the zoom seek bar.
     */
    override fun setOrientation(value: Int) {
        setZoomValue(value)
    }

    /**
     * The preview is hidden by alpha but stays in the layout. The home name text is disabled,
     * hidden and stripped of its background, and the action button becomes visible, enabled and
     * gets a new listener.
     */
    override fun startStreaming() {
        viewBinding?.previewView?.alpha = 0f
        viewBinding?.homeNameText?.isEnabled = false
        viewBinding?.homeNameText?.alpha = 0f
        viewBinding?.homeNameText?.setBackgroundResource(0)

        // Update the action button
        viewBinding?.actionButton?.let {
            it.alpha = 1f
            it.isEnabled = true
            it.setOnClickListener(MatchStudioClickListener(this, 2))
        }
    }

    /**
     * Max is set before progress because the seek bar clamps progress to its current max. With an
     * old max of 100, a maxZoom of 200 and a zoom of 150, setting max first keeps 150. The
     * listener is attached afterwards, so this initial value does not reach it.
     */
    override fun setVideoSize(maxZoom: Int, zoom: Int) {
        viewBinding?.volumeSeekBar?.max = maxZoom
        setZoomValue(zoom)
        viewBinding?.volumeSeekBar?.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 0))
    }

    /**
     * This must be called before onViewCreated, because that method casts studioInterface.
     */
    override fun setListener(listener: StudioInterface) {
        studioInterface = listener
    }

    override fun getGlView(): OpenGlView? = cameraView

    /**
     * Each call logs the value under the Zoom tag. Once setVideoSize has attached its listener,
     * setting progress here also notifies that listener.
     */
    fun setZoomValue(value: Int) {
        val logger = Log2.logger
        logger.tag("Zoom")
        logger.log("value:$value")
        viewBinding?.volumeSeekBar?.progress = value
    }

    override fun setCameraEnabled(enabled: Boolean) {
        viewBinding?.timerButton?.binding?.minusButton?.isActivated = enabled
    }

    override fun setMuted(muted: Boolean) {
        viewBinding?.timerButton?.binding?.plusButton?.isActivated = muted
    }

    override fun getStudioState(): ScoreboardLayout? = scoreboardOverlay

    /**
     * The LiveState's toString text is shown through showMessage on the UI thread.
     */
    override fun setOverlay(status: LiveState) {
        activity?.runOnUiThread { showMessage(status.toString()) }
    }

    /**
     * The same time string goes to the timer button, the chosen board and the overlay, so
     * currentScoreView must already be set. When refresh is true, the studio also refreshes its
     * filter.
     */
    override fun showDialog(time: String, period: String, refresh: Boolean) {
        viewBinding?.timerButton?.binding?.countText?.text = time
        (currentScoreView as ScoreboardDelegate).setTimerAndQuarter(time, period)
        scoreboardOverlay?.updateTime(time, period)
        if (refresh) {
            (studioInterface as BaseStudioFragment).updateFilter()
        }
    }

    /**
     * For sports with periods, the button shows the current period's title and disables its ends.
     * With four periods, period 0 disables minus and period 3 disables plus. An empty period list,
     * or no context, changes nothing.
     */
    override fun setLive(live: Live) {
        if (live.sport.hasPeriods) {
            val currentPeriod = live.liveDetails.currentPeriod
            val periods = live.sport.periods
            context?.let { ctx ->
                if (periods.isNotEmpty()) {
                    viewBinding?.periodsButton?.let {
                        it.binding?.titleText?.text = ctx.getString(periods[currentPeriod])
                        it.binding?.minusButton?.isEnabled = currentPeriod != 0
                        it.binding?.plusButton?.isEnabled = currentPeriod != periods.size - 1
                    }
                    val periodString = getString(periods[currentPeriod])
                    val timer = live.liveDetails.timer
                    (currentScoreView as ScoreboardDelegate).setTimerAndQuarter(timer, periodString)
                    scoreboardOverlay?.updateTime(timer, periodString)
                }
            }
        } else {
            viewBinding?.periodsButton?.visibility = View.GONE
        }
    }

}
