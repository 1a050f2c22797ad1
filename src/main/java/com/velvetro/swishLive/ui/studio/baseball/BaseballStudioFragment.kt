/*
 * Hosts a landscape baseball streaming studio: it inflates a view binding, wires each control to a
 * listener object picked by an integer code, and implements the StudioView callbacks that a studio
 * interface drives. setListener must run before onViewCreated, which casts the interface to
 * BaseStudioFragment and calls updateFilter and then initStudio. Live data arrives through
 * updateLive, which pushes the same details into the on-screen score view, an off-screen
 * ScoreboardLayout and plain text fields. After onDestroyView clears the binding, the safe-call
 * view updates do nothing, so callbacks arriving late are dropped.
 */
package com.velvetro.swishLive.ui.studio.baseball

import app.home.actions.DelegatingClickListener
import binding.BaseballStudioBinding
import app.broadcast.AssetViewModel
import lambdas.BaseballClickListener
import studio.jallenor.BaseballStudioAction
import logging.Log2.logger as Log2
import androidx.core.widget.TextViewCompat
import tasks.RunnableAction
import app.scoreboard.StudioInterface as AdapterBase
import app.scoreboard.ScoreboardLayout
import app.scoreboard.StudioView
import app.scoreboard.ZoomSeekBarListener
import app.sport.SportType
import app.capsule2.LiveState
import tasks.StudioRunnable as FragmentRunnable
import app.resources.ThemeIds
import helpers.TutorialOverlay
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment
import com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView
import com.velvetro.swishLive.ui.studio.BaseStudioFragment

class BaseballStudioFragment : LandscapeFragment(), StudioView {

    /**
     * Non-null only from onCreateView until onDestroyView.
     */
    var binding: BaseballStudioBinding? = null
    private val viewModel: AssetViewModel by activityViewModels()
    /**
     * Kotlin lazy runs the action with code 13 once, on the first read of value, and caches the
     * result.
     */
    private val lazyAdapter = lazy(BaseballStudioAction(this, 13))
    private val lazyTimer = lazy(BaseballStudioAction(this, 14))

    /**
     * Copied from the binding in onViewCreated and handed to the host through getGlView.
     */
    private var glView: OpenGlView? = null
    /**
     * Built in code from the context rather than inflated, and returned through getStudioState; it
     * stays null if the fragment has no context.
     */
    private var overlayView: ScoreboardLayout? = null
    /**
     * Set by updateLive only for baseball.
     */
    private lateinit var currentScoreView: ScoreBaseballView
    /**
     * Reading this before setListener throws UninitializedPropertyAccessException.
     */
    lateinit var studioInterface: AdapterBase

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BaseballStudioBinding.inflate(inflater, container, false)
        // The double-bang cannot fail here because binding was assigned on the line before.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding keeps the old view tree from
        // being held.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        glView = binding?.glView
        overlayView = context?.let { ScoreboardLayout(it) }
        (requireStudioInterface() as BaseStudioFragment).updateFilter()
        // One click listener class serves codes 0 to 8 here, and code 9 is given to the stream
        // button in startStreaming.
        binding?.muteButton?.setOnClickListener(BaseballClickListener(this, 0))
        binding?.infoButton?.setOnClickListener(BaseballClickListener(this, 1))
        // The score steppers use action codes 9 to 12: plus and then minus for home, then for
        // away.
        binding?.homeScoreButton?.setPlusListener(BaseballStudioAction(this, 9))
        binding?.homeScoreButton?.setMinusListener(BaseballStudioAction(this, 10))
        binding?.awayScoreButton?.setPlusListener(BaseballStudioAction(this, 11))
        binding?.awayScoreButton?.setMinusListener(BaseballStudioAction(this, 12))
        binding?.partnerWallButton?.setOnClickListener(BaseballClickListener(this, 2))
        binding?.scheduleButton?.setOnClickListener(BaseballClickListener(this, 3))
        binding?.filterButton?.setOnClickListener(BaseballClickListener(this, 4))
        binding?.sortButton?.setOnClickListener(BaseballClickListener(this, 5))
        binding?.fieldIcon?.setOnClickListener(BaseballClickListener(this, 6))
        // Stays disabled until startStreaming enables it and gives it a listener.
        binding?.streamButton?.isEnabled = false
        binding?.recordButton?.setOnClickListener(BaseballClickListener(this, 7))
        // The inning, half and out steppers take action codes 0 to 5, with next before previous
        // for each.
        binding?.inningView?.setNextListener(BaseballStudioAction(this, 0))
        binding?.inningView?.setPreviousListener(BaseballStudioAction(this, 1))
        binding?.topBottomView?.setNextListener(BaseballStudioAction(this, 2))
        binding?.topBottomView?.setPreviousListener(BaseballStudioAction(this, 3))
        binding?.outView?.setNextListener(BaseballStudioAction(this, 4))
        binding?.outView?.setPreviousListener(BaseballStudioAction(this, 5))
        // Each base icon wraps its action (codes 6, 7, 8) in a DelegatingClickListener that
        // carries its own extra number.
        binding?.fields?.binding?.firstIcon?.setOnClickListener(DelegatingClickListener(BaseballStudioAction(this, 6), 2))
        binding?.fields?.binding?.secondIcon?.setOnClickListener(DelegatingClickListener(BaseballStudioAction(this, 7), 3))
        binding?.fields?.binding?.thirdIcon?.setOnClickListener(DelegatingClickListener(BaseballStudioAction(this, 8), 1))
        binding?.actionIcon?.setOnClickListener(BaseballClickListener(this, 8))
        (requireStudioInterface() as BaseStudioFragment).initStudio()
    }

    override fun getGlView(): OpenGlView? {
        return glView
    }

    override fun getStudioState(): ScoreboardLayout? {
        return overlayView
    }

    fun requireStudioInterface(): AdapterBase {
        return studioInterface
    }

    override fun setListener(listener: AdapterBase) {
        studioInterface = listener
    }

    /**
     * SeekBar clamps progress to its range, so a value above the current max shows as the max.
     */
    private fun updateZoom(value: Int) {
        Log2.tag("Zoom")
        Log2.log("value:$value")
        binding?.zoomBar?.progress = value
    }

    /**
     * No-op once the view is destroyed.
     */
    override fun showMessage(message: String) {
        binding?.messageText?.text = message
    }

    /**
     * listOfNotNull drops views that are missing, so after the binding is cleared the tutorial
     * gets an empty list; with no activity nothing is shown.
     */
    override fun hideLoading() {
        activity?.also {
            TutorialOverlay(it).apply {
                showTutorial(
                    ArrayList<View>(listOfNotNull(
                        binding?.homeScoreButton, binding?.scoreView, binding?.statusText, binding?.partnerWallButton
                    )),
                    @Suppress("UNCHECKED_CAST") (ThemeIds.themeIds as ArrayList<Int>)
                )
            }
        }
    }

    override fun showLoading() {
        // The button stays disabled until something else re-enables it.
        binding?.recordButton?.isEnabled = false
        binding?.recordButton?.setImageResource(2131100805)
    }

    override fun setMuted(muted: Boolean) {

    }

    /**
     * max is set before the progress so that the new value is clamped against the new range. For
     * example, max 10 and value 4 gives progress 4. The listener is attached afterwards, so
     * setting this initial progress does not reach it.
     */
    override fun setVideoSize(max: Int, value: Int) {
        binding?.zoomBar?.max = max
        updateZoom(value)
        binding?.zoomBar?.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 2))
    }

    override fun setOrientation(value: Int) {
        // The value is routed straight into the zoom bar progress, the same as a zoom update.
        updateZoom(value)
    }

    override fun updateScore(score: Int) {
        // A score of 75 is shown as "75 %".
        binding?.percentText?.text = "$score %"
    }

    /**
     * On the first call and after the view is recreated, binds the score view and sets logos on
     * both views; other calls refresh details. Any sport other than Baseball leaves currentScoreView unset, so the
     * unconditional uses below throw on lateinit access.
     */
    override fun updateLive(live: Live) {
        // The scoreboard view is bound on the first update and again after the view is recreated
        if (!::currentScoreView.isInitialized || currentScoreView !== binding?.scoreView) {
            // With no binding this block is skipped, but the logo call below still needs
            // currentScoreView.
            binding?.scoreView?.let { scoreBoard ->
                when (live.sport.type) {
                    SportType.BASEBALL -> {
                        currentScoreView = scoreBoard
                        binding?.scoreView?.setVisibility(View.VISIBLE)
                    }
                    else -> {

                    }
                }
            }
            // The overlay is given the sport type and both team logos each time the board is
            // rebound.
            overlayView?.let {
                it.setScoreboardType(live.sport.type)
                it.setTeamLogos(viewModel.teamALogo, viewModel.teamBLogo)
            }
            currentScoreView.setTeamLogos(viewModel.teamALogo, viewModel.teamBLogo)
        }

        val sport = live.sport
        // Update LiveDetails
        binding?.inningView?.setInning(live.liveDetails.currentInning)
        binding?.topBottomView?.setTopOrBottom(live.liveDetails.topOrBottom)
        binding?.outView?.setNbOut(live.liveDetails.currentOut)
        binding?.fields?.setFields(live.liveDetails.currentField)
        // The inning, half, outs and bases go to three places: the stepper views, the score view
        // and the overlay.
        currentScoreView.setBaseballInfo(live.liveDetails)
        overlayView?.setBaseballInfo(live.liveDetails)

        // Update Scoreboard Details
        val usePeriod = sport.usePeriodScore
        val scores = live.liveDetails.score
        // With period scoring the header shows the pair from getPeriodScores, cast to String.
        // Otherwise it shows the raw runs, e.g. scoreA 3 gives "3".
        val homeScore = if (usePeriod) sport.getPeriodScores(scores).first as String else scores.current.scoreA.toString()
        val awayScore = if (usePeriod) sport.getPeriodScores(scores).second as String else scores.current.scoreB.toString()
        // Each earlier inning becomes one entry; old [(1,0),(2,1)] gives home ["1","2"] and away
        // ["0","1"]. The boards always get the raw current runs, even when the header uses period
        // scores.
        val homeScores = scores.old.map { it.scoreA.toString() }
        val awayScores = scores.old.map { it.scoreB.toString() }
        // The boards take the current inning's runs after the earlier innings and total them themselves.
        currentScoreView.setScoreDetails(scores.current.scoreA.toString(), scores.current.scoreB.toString(), homeScores, awayScores)
        overlayView?.updateScores(scores.current.scoreA.toString(), scores.current.scoreB.toString(), homeScores, awayScores)

        binding?.homeScoreText?.text = homeScore
        binding?.awayScoreText?.text = awayScore

        val teamAName = live.liveDetails.teamAName
        val teamAColor = live.liveDetails.colorTeamA
        val teamBName = live.liveDetails.teamBName
        val teamBColor = live.liveDetails.colorTeamB

        currentScoreView.setTeamAName(teamAName)
        // An empty colour string leaves the previous colour in place. Color.parseColor throws
        // IllegalArgumentException on text it cannot parse.
        if (teamAColor.isNotEmpty()) {
            currentScoreView.setTeamAColor(Color.parseColor(teamAColor))
            overlayView?.setTeamAColor(Color.parseColor(teamAColor))
        }
        binding?.teamANameText?.text = teamAName
        overlayView?.setTeamAName(teamAName)

        currentScoreView.setTeamBName(teamBName)
        if (teamBColor.isNotEmpty()) {
            currentScoreView.setTeamBColor(Color.parseColor(teamBColor))
            overlayView?.setTeamBColor(Color.parseColor(teamBColor))
        }
        binding?.teamBNameText?.text = teamBName
        overlayView?.setTeamBName(teamBName)

        // The activated state mirrors the live mute flag.
        binding?.muteButton?.isActivated = live.liveDetails.isMute
        context?.also { context ->
            val partnerWallColor = ContextCompat.getColor(context, 2131100808)
            // No partner wall selected (null or -1) keeps the first colour
            val iconColor = if ((live.liveDetails.currentPartnerWall != null && live.liveDetails.currentPartnerWall == -1) || live.liveDetails.currentPartnerWall == null) {
                partnerWallColor
            } else {
                ContextCompat.getColor(context, 2131099720)
            }
            // The field icon and the stream button's text and compound drawables all get the same
            // chosen colour, so they change together.
            binding?.fieldIcon?.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY)
            binding?.streamButton?.apply {
                setTextColor(iconColor)
                TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(iconColor))
            }
        }
        (requireStudioInterface() as BaseStudioFragment).updatePartnerWall()
        (requireStudioInterface() as BaseStudioFragment).updateFilter()
    }

    override fun setCameraEnabled(enabled: Boolean) {

    }

    override fun setLive(live: Live) {

    }

    companion object {
        /**
         * A constant that the shown code does not read.
         */
        const val initialValue = 0
    }

    override fun setOverlay(status: LiveState) {
        // The RunnableAction with code 25 and the given state runs on the UI thread; if there is
        // no activity, the update is dropped.
        activity?.runOnUiThread(RunnableAction(25, status, this))
    }

    override fun showDialog(title: String, message: String, cancelable: Boolean) {

    }

    override fun setLiveActive(active: Boolean) {
        // Posted like setOverlay, using the studio runnable with code 4 and the flag.
        activity?.runOnUiThread(FragmentRunnable(4, this, active))
    }

    override fun startStreaming() {
        // An alpha of 0 hides the preview and status text while keeping their layout space;
        // removing the background clears the status box.
        binding?.glView?.alpha = 0f
        binding?.statusText?.alpha = 0f
        binding?.statusText?.setBackgroundResource(0)
        // The button becomes visible and clickable only here, with click code 9.
        binding?.streamButton?.apply {
            alpha = 1f
            isEnabled = true
            setOnClickListener(BaseballClickListener(this@BaseballStudioFragment, 9))
        }
    }
}
