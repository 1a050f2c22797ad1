/*
 * Runs the landscape studio screen for an interview broadcast as a StudioView, which a
 * StudioInterface supplied through setListener drives by calling methods such as updateLive,
 * setLiveActive and setOverlay. onCreateView inflates the binding. onViewCreated then stores the
 * GL preview view, creates the ScoreboardLayout overlay, wires the buttons to listeners that carry
 * this fragment and a number, and finally asks the studio interface to init the studio.
 * setListener must run before onViewCreated because studioInterface is lateinit. Live updates
 * refresh the mute state, the speaker label, the speaker buttons and the overlay, then ask the
 * interface to refresh the partner wall and the filter.
 */
package com.velvetro.swishLive.ui.studio.interview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.home.actions.DelegatingClickListener
import androidx.core.view.isVisible
import app.binding.InterviewStudioBinding
import com.pedro.rtplibrary.view.OpenGlView
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.LandscapeFragment
import app.capsule.Speaker
import lambdas.InterviewClickListener
import interview.lambdas.InterviewStudioAction
import logging.Log2.logger as Log2
import tasks.StudioRunnable as LiveActiveRunnable
import app.capsule2.LiveState
import app.scoreboard.ScoreboardLayout
import app.scoreboard.StudioInterface
import app.scoreboard.StudioView
import app.scoreboard.ZoomSeekBarListener
import tasks.RunnableAction

class InterviewStudioFragment : LandscapeFragment(), StudioView {

    override fun setLive(live: Live) {

    }

    /**
     * Set in onCreateView and never cleared here; methods that use binding!! throw if they run
     * before it is set.
     */
    var binding:InterviewStudioBinding? = null

    /**
     * Copied from the binding in onViewCreated; getGlView returns null until then.
     */
    private var glView: OpenGlView? = null
    /**
     * Created only when the fragment has a context; while it is null, the overlay steps in
     * updateLive are skipped.
     */
    private var overlay: ScoreboardLayout? = null
    private val speakersLazy = lazy(InterviewStudioAction(this, 3))

    private val zoomLazy = lazy(InterviewStudioAction(this, 4))


    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun showMessage(message: String) {
        binding!!.messageView.text = message
    }

    /**
     * Hides the time capsule button and makes the start label and GL preview transparent; the
     * label is also disabled and loses its background, so it stays invisible and does not react to
     * touch.
     */
    override fun startStreaming() {
        binding!!.timeCapsuleButton.isVisible = false
        binding!!.startLabel.run {
            alpha = 0f
            isEnabled = false
            setBackgroundResource(0)
        }
        binding!!.glView.alpha = 0f
    }

    override fun setMuted(isMuted: Boolean) {
    }
    override fun getStudioState(): ScoreboardLayout? {
        return overlay
    }

    /**
     * getStudioInterface throws UninitializedPropertyAccessException if setListener has not yet
     * been called, and that includes the calls from onViewCreated and updateLive.
     */
    private lateinit var studioInterface:StudioInterface
    fun getStudioInterface(): StudioInterface {
        return studioInterface
    }

    private fun setZoom(value: Int) {
        Log2.tag("Zoom")
        Log2.log("value:$value")
        binding!!.zoomSeekBar.progress = value
    }

    /**
     * The max is set before the progress so that a value above the old maximum is not cut down.
     * The listener created here is attached after the progress is set, so this first change does
     * not reach it.
     */
    override fun setVideoSize(max: Int, value: Int) {
        binding!!.zoomSeekBar.max = max
        setZoom(value)
        binding!!.zoomSeekBar.setOnSeekBarChangeListener(ZoomSeekBarListener(this, 3))
    }

    override fun setOrientation(value: Int) {
        setZoom(value)
    }

    override fun setCameraEnabled(
        enabled: Boolean
    ) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = InterviewStudioBinding.inflate(inflater,container,false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            this@InterviewStudioFragment.glView = this.glView
            overlay = context?.let {
                ScoreboardLayout(
                    it
                )
            }
            // Every button gets its own InterviewClickListener for this fragment, differing only
            // in the number passed: 0 through 8 here and 9 for the speaker label below.
            goLiveButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 0))
            endLiveButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 1))
            shareButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 2))
            cameraButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 3))
            micButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 4))
            zoomInButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 5))
            zoomOutButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 6))
            timeCapsuleButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 7))
            muteButton.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 8))
            // The add, remove and menu buttons of the speakers view each get a
            // DelegatingClickListener that wraps one of these actions, with codes 17 to 19.
            val addSpeaker = InterviewStudioAction(this@InterviewStudioFragment, 0)
            val removeSpeaker = InterviewStudioAction(this@InterviewStudioFragment, 1)
            val showSpeakers = InterviewStudioAction(this@InterviewStudioFragment, 2)
            speakersView.run {
                binding.run {
                    addButton.setOnClickListener(DelegatingClickListener(addSpeaker, 17))
                    removeButton.setOnClickListener(DelegatingClickListener(removeSpeaker, 18))
                    menuButton.setOnClickListener(DelegatingClickListener(showSpeakers, 19))
                }
            }
            speakersView.binding.label.setOnClickListener(InterviewClickListener(this@InterviewStudioFragment, 9))
            // Runs last, after the overlay exists and all listeners are attached.
            getStudioInterface().initStudio()
        }
    }

    override fun showLoading() {
        binding!!.run {
            timeCapsuleButton.isEnabled = false
            timeCapsuleButton.setImageResource(R.drawable.ic_time__capsule_disable)
        }
    }

    override fun updateScore(score: Int) {
        // Example: a score of 42 is shown as "42 %".
        binding!!.percentText.text = "$score %"
    }

    override fun hideLoading() {
    }

    override fun updateLive(live: Live) {
        binding?.run {
            muteButton.isActivated = live.liveDetails.isMute

            live.businessDetails?.speakers?.let {
                // The index falls back to 0 when none is set. The label shows "name - position"
                // for that speaker, with null parts as empty text, and shows nothing when the list
                // is empty.
                val currentSpeaker = live.businessDetails?.currentSpeaker ?: 0
                speakersView.binding?.run {
                    label.text = if (it.isNotEmpty()) {
                        "${it[currentSpeaker].name.orEmpty()} - ${it[currentSpeaker].position.orEmpty()}"
                    } else {
                        ""
                    }
                }
                live.businessDetails?.run {
                    val areVisible = speakerAreVisible
                    speakersView.binding?.menuButton?.isActivated = areVisible
                    overlay?.binding?.run {
                        speakersFilterView.isVisible = areVisible
                    }
                    if (it.isNotEmpty()) {
                        val speakerIndex = currentSpeaker
                        overlay?.binding?.run {
                            val speaker = if (it.isNotEmpty()) {
                                it[currentSpeaker]
                            } else {
                                Speaker("-", "-")
                            }
                            speakersFilterView.setSpeaker(speaker)
                        }
                        speakersView.binding?.run {
                            // Example: with 3 speakers, index 0 disables remove and leaves add
                            // enabled, while index 2 disables add.
                            removeButton.isEnabled = speakerIndex != 0
                            addButton.isEnabled = speakerIndex != it.size - 1
                        }
                    }
                }
            }
        }
        // These calls run even when binding is null, and updateFilter is requested only when an
        // overlay exists.
        getStudioInterface().updatePartnerWall()
        overlay?.run {
           getStudioInterface().updateFilter()
        }
    }

    override fun setLiveActive(isActive: Boolean) {
        // Posts the update to the UI thread through the activity; when the fragment has no
        // activity, the update is dropped.
        activity?.runOnUiThread(
            LiveActiveRunnable(
                5,
                this,
                isActive
            )
        )
    }

    override fun getGlView(): OpenGlView? {
        return glView
    }

    override fun setOverlay(status: LiveState) {
        // Like setLiveActive, this goes through the activity's UI thread and does nothing without
        // an activity.
        activity?.runOnUiThread(
            RunnableAction(
                26,
                status,
                this
            )
        )
    }

    override fun setListener(listener: StudioInterface) {
        studioInterface = listener
    }

    override fun showDialog(title: String, message: String, showProgressBar: Boolean) {
    }

}
