/*
 * Drives a landscape live-streaming studio screen as a StudioView, where a studio interface pushes
 * state in through the override callbacks and receives clicks through NoInlayStudioClickListener
 * instances told apart by an integer index. The view binding exists only between onCreateView and
 * onDestroyView, so every view access is a safe call that does nothing once it is cleared.
 * setListener must run before onViewCreated, because onViewCreated and updateLive call the
 * lateinit studioInterface. Overlay and go-live updates are posted to the UI thread as runnables
 * carrying a numeric code.
 */
package com.velvetro.swishLive.ui.studio

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment

import app.scoreboard.StudioInterface as AdapterBase
import app.scoreboard.NoInlayStudioClickListener
import app.scoreboard.NoInlayStudioAction as PcmCache
import app.scoreboard.ScoreboardLayout
import app.scoreboard.StudioView
import app.scoreboard.ZoomSeekBarListener

import binding.NoInlayStudioBinding

import app.capsule2.LiveState

import androidx.core.content.ContextCompat

import androidx.core.widget.TextViewCompat

import tasks.StudioRunnable

import tasks.RunnableAction

import logging.Log2

class NoInlayStudioFragment : LandscapeFragment(), StudioView {

    /**
     * Each holds a PcmCache initializer with index 0 or 1 that runs only on the first read of
     * value.
     */
    val lazyViewA = lazy(PcmCache(this, 0))
    val lazyViewB = lazy(PcmCache(this, 1))

    override fun setMuted(isMuted: Boolean) {}

    /**
     * Reading this before setListener assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var studioInterface: AdapterBase

    var previewView: OpenGlView? = null
    /**
     * Stays null if the fragment had no context when its view was created.
     */
    var wallHelper: ScoreboardLayout? = null
    var viewBinding: NoInlayStudioBinding? = null

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getGlView(): OpenGlView? {
        return previewView
    }

    override fun showLoading() {
        viewBinding?.optionButton?.isEnabled = false
        // Disabling the button while it shows the progress resource blocks repeat taps during
        // loading.
        viewBinding?.optionButton?.setImageResource(R.color.circular_progress_dark)
    }

    override fun updateScore(score: Int) {
        // For example, a score of 75 renders as "75 %".
        viewBinding?.percentText?.text = "$score %"
    }

    override fun hideLoading() {
    }

    override fun setOverlay(status: LiveState) {
        // If the fragment is detached and activity is null, the update is dropped without running.
        activity?.runOnUiThread(RunnableAction(24, status, this))
    }

    override fun showDialog(title: String?, description: String?, isExercise: Boolean) {}

    override fun setListener(studioInterface: AdapterBase) {
        this.studioInterface = studioInterface
    }

    override fun setOrientation(orientation: Int) {
        setZoomLevel(orientation)
    }

    override fun updateLive(live: Live) {
        wallHelper?.setScoreboardType(live.sport.type)

        context?.let {
            // Gray is the default tint when a partner wall is set.
            var color = ContextCompat.getColor(it, R.color.gray)
            // No partner wall (null or -1) keeps the start stream color
            if (live.liveDetails.currentPartnerWall == -1 || live.liveDetails.currentPartnerWall == null) {
                 color = ContextCompat.getColor(it, R.color.startStreamText)
            }
            // MULTIPLY blends the tint into the settings icon's existing colors.
            viewBinding?.settings?.setColorFilter(color,  PorterDuff.Mode.MULTIPLY)
            viewBinding?.startStream?.let { button ->
                button.setTextColor(color)
                TextViewCompat.setCompoundDrawableTintList(button, ColorStateList.valueOf(color))
            }
        }
        // Runs after the recoloring, and only when studioInterface has already been set.
        studioInterface.updatePartnerWall()
        studioInterface.updateFilter()
    }

    override fun getStudioState(): ScoreboardLayout? {
        return wallHelper
    }

    override fun setLiveActive(canGoLive: Boolean) {
        // Posted like setOverlay, so nothing happens while there is no activity.
        activity?.runOnUiThread(StudioRunnable(3, this, canGoLive))
    }

    override fun setLive(live: Live?) {}

    override fun setCameraEnabled(shouldBeEnabled: Boolean) {}

    override fun showMessage(message: String?) {
        viewBinding?.messageText?.text = message
    }

    /**
     * Width sets the maximum and height sets the current progress, so setVideoSize(1920, 1080)
     * gives max 1920 and progress 1080.
     */
    override fun setVideoSize(width: Int, height: Int) {
        viewBinding?.zoomSeekBar?.max = width
        setZoomLevel(height)

        // Each call attaches a new listener that replaces the previous one.
        viewBinding?.zoomSeekBar?.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 1))
    }

    override fun startStreaming() {
        // Hides the preview, settings and status views, shows the live label, and arms the start
        // button.
        viewBinding?.glView?.alpha = 0f
        viewBinding?.settings?.alpha = 0f
        viewBinding?.statusText?.alpha = 0f
        viewBinding?.statusText?.setBackgroundResource(0)
        viewBinding?.liveText?.alpha = 1f

        viewBinding?.startStream?.let {
            it.alpha = 1f
            it.isEnabled = true
            it.setOnClickListener(
                NoInlayStudioClickListener(
                    this,
                    7
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_no_inlay_studio, container, false)
        // The binding is built from the inflated root so later callbacks can reach its child
        // views.
        viewBinding = NoInlayStudioBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so callbacks that arrive after destruction no longer touch the discarded views.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        previewView = viewBinding?.glView
        // Built from the fragment's context, which is needed for its layout and color lookups.
        wallHelper = context?.let { ScoreboardLayout(it) }

        studioInterface.updateFilter()

        // The index selects the action each listener runs
        viewBinding?.back?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                0
            )
        )

        viewBinding?.advantages?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                1
            )
        )

        viewBinding?.menu?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                2
            )
        )

        viewBinding?.rotate?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                3
            )
        )

        viewBinding?.mute?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                4
            )
        )

        viewBinding?.settings?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                5
            )
        )

        // Only startStreaming enables the start button again and gives it its click listener.
        viewBinding?.startStream?.isEnabled = false

        viewBinding?.optionButton?.setOnClickListener(
            NoInlayStudioClickListener(
                this,
                6
            )
        )

        // Called last, after every listener is wired up, so the studio starts against a fully
        // prepared screen.
        studioInterface.initStudio()
    }

    fun setZoomLevel(value: Int) {
        Log2.logger.tag("Zoom")
        Log2.logger.log("value:$value")
        // SeekBar clamps the progress to its range, so a value above max shows as max.
        viewBinding?.zoomSeekBar?.progress = value
    }

}
