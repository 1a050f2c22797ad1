/*
 * Measures upload speed when the screen opens and lets the user pick a stream Quality, then use it
 * or skip back. onCreateView inflates the layout, checks that every required child exists and
 * keeps most of them in a SpeedTestBinding. onViewCreated wires the quality options and buttons
 * through that binding and starts the test with a SpeedTestClickListener. runSpeedTest drives a
 * SpeedTestSocket upload whose listeners receive the progress and result. quality, chunkSize and
 * startTimeMillis are @JvmField, so other code sees them as plain public fields. onDestroyView
 * cancels any test job and drops the binding, after which the quality setters leave the views
 * alone.
 */
package com.velvetro.swishLive.ui.speedtest

import bindings.SpeedTestBinding
import app.capsule.Quality
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.base.PortraitFragment
import androidx.viewbinding.ViewBindings as ViewFinder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import fr.bmartel.speedtest.SpeedTestSocket
import speedtest.SpeedTestClickListener

class SpeedTestFragment : PortraitFragment() {
    val speedTestViewModel: LiveViewModel by activityViewModels()

    /**
     * Non-null only between a successful onCreateView and onDestroyView; every use goes through
     * ?., so later calls do nothing.
     */
    var binding: SpeedTestBinding? = null
    /**
     * 1024 × 1024 = 1,048,576 bytes; runSpeedTest sends five of these, 5,242,880 bytes.
     */
    @JvmField val chunkSize = 1024 * 1024 // 1 MB

    /**
     * Starts at LOW; each setQuality method changes it together with the highlighted option.
     */
    @JvmField var quality = Quality.LOW
    /**
     * Cancelled and cleared when the view is destroyed, so a test cannot outlive the view through
     * this job.
     */
    var speedTestJob: Job? = null
    /**
     * Null until the first onResume; every resume overwrites it with the current wall-clock time.
     */
    @JvmField var startTimeMillis: Long? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_speed_test, container, false)
        // Resolves the required child views; the id of the first missing one is reported.
        var id = R.id.high_quality_option
        val highQualityOption = ViewFinder.findChildViewById(view, id) as TextView?
        if (highQualityOption != null) {
            id = R.id.low_quality_option
            val lowQualityOption = ViewFinder.findChildViewById(view, id) as TextView?
            if (lowQualityOption != null) {
                id = R.id.medium_quality_option
                val mediumQualityOption = ViewFinder.findChildViewById(view, id) as TextView?
                if (mediumQualityOption != null) {
                    id = R.id.result_text
                    val resultText = ViewFinder.findChildViewById(view, id) as TextView?
                    if (resultText != null) {
                        id = R.id.speed_test_progress
                        // The progress bar, subtitle, title, unit text and tips text are only
                        // checked for presence; the layout must have them, but they are not kept
                        // in the binding.
                        if ((ViewFinder.findChildViewById(view, id) as ProgressBar?) != null) {
                            id = R.id.speed_test_subtitle
                            if ((ViewFinder.findChildViewById(view, id) as TextView?) != null) {
                                id = R.id.speed_test_title
                                if ((ViewFinder.findChildViewById(view, id) as TextView?) != null) {
                                    id = R.id.speed_unit_text
                                    if ((ViewFinder.findChildViewById(view, id) as TextView?) != null) {
                                        id = R.id.ultra_high_label
                                        val ultraHighLabel = ViewFinder.findChildViewById(view, id) as TextView?
                                        if (ultraHighLabel != null) {
                                            id = R.id.skip_button
                                            val skipButton = ViewFinder.findChildViewById(view, id) as Button?
                                            if (skipButton != null) {
                                                id = R.id.status_text
                                                val statusText = ViewFinder.findChildViewById(view, id) as TextView?
                                                if (statusText != null) {
                                                    id = R.id.results_group
                                                    val resultsGroup = ViewFinder.findChildViewById(view, id) as Group?
                                                    if (resultsGroup != null) {
                                                        id = R.id.testing_group
                                                        val testingGroup = ViewFinder.findChildViewById(view, id) as Group?
                                                        if (testingGroup != null) {
                                                            id = R.id.tips_text
                                                            if ((ViewFinder.findChildViewById(view, id) as TextView?) != null) {
                                                                id = R.id.ultra_high_quality_option
                                                                val ultraHighQualityOption = ViewFinder.findChildViewById(view, id) as TextView?
                                                                if (ultraHighQualityOption != null) {
                                                                    id = R.id.use_quality_button
                                                                    val useQualityButton = ViewFinder.findChildViewById(view, id) as Button?
                                                                    if (useQualityButton != null) {
                                                                        // The inflated root must be a ConstraintLayout;
                                                                        // otherwise the cast throws ClassCastException
                                                                        // instead of the missing-view error.
                                                                        val layout = view as ConstraintLayout
                                                                        binding = SpeedTestBinding(
                                                                            layout, highQualityOption, lowQualityOption,
                                                                            mediumQualityOption, resultText, ultraHighLabel,
                                                                            skipButton, statusText, resultsGroup, testingGroup,
                                                                            ultraHighQualityOption, useQualityButton
                                                                        )
                                                                        return layout
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last id tried, which is the first one that was not found. For
        // example, if only the skip button is missing, R.id.skip_button's resource name is
        // reported.
        val message = "Missing required view with ID: " + view.resources.getResourceName(id)
        throw NullPointerException(message)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The job is cancelled first and the binding cleared after, so both the test and the view
        // references end with the view.
        speedTestJob?.cancel(null)
        speedTestJob = null
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // The coroutine runs in the view lifecycle's scope on the main thread and is cancelled
        // with the view; each return to the screen records a new start time.
        viewLifecycleOwner.lifecycleScope.launch {
            startTimeMillis = System.currentTimeMillis()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.setTitle(R.string.speed_test_title)

        // The use button gets a SpeedTestClickListener with 0, the same value as defaultIndex. The
        // listener with 1 below is invoked once directly rather than set on a view.
        binding?.useQualityButton?.setOnClickListener(SpeedTestClickListener(this, 0))
        binding?.skipButton?.setOnClickListener {
            // Skip leaves through the activity's back dispatcher, so any registered back callbacks
            // run as for a system back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        binding?.lowQualityOption?.setOnClickListener { setQualityLow() }
        binding?.mediumQualityOption?.setOnClickListener { setQualityMedium() }
        binding?.highQualityOption?.setOnClickListener { setQualityHigh() }
        // Passing true only attaches the ultra-high option's click handler; nothing is hidden.
        setControlsVisible(true)

        // The test starts with the screen.
        SpeedTestClickListener(this, 1).onClick(view)
    }

    /**
     * Uploads five chunks to [url] through [session] (at most a minute, progress every half second); the
     * session's listeners get the progress and the result. Blocking until the upload has started.
     */
    fun runSpeedTest(session: SpeedTestSocket, url: String) {
        session.startFixedUpload(url, chunkSize * 5, 60000, 500)
    }

    companion object {
        /** Read where the click listener starts (the class's static set-up); always 0. */
        const val defaultIndex = 0
    }

    /**
     * Exactly one option is activated at a time. This setter and the three below differ only in
     * which Quality they store and which option view they activate.
     */
    fun setQualityHigh() {
        quality = Quality.HIGH
        binding?.lowQualityOption?.isActivated = false
        binding?.mediumQualityOption?.isActivated = false
        binding?.highQualityOption?.isActivated = true
        binding?.ultraHighQualityOption?.isActivated = false
    }

    fun setQualityMedium() {
        quality = Quality.MEDIUM
        binding?.lowQualityOption?.isActivated = false
        binding?.mediumQualityOption?.isActivated = true
        binding?.highQualityOption?.isActivated = false
        binding?.ultraHighQualityOption?.isActivated = false
    }

    fun setQualityLow() {
        quality = Quality.LOW
        binding?.lowQualityOption?.isActivated = true
        binding?.mediumQualityOption?.isActivated = false
        binding?.highQualityOption?.isActivated = false
        binding?.ultraHighQualityOption?.isActivated = false
    }

    fun setQualityUltraHigh() {
        quality = Quality.ULTRA_HIGH
        binding?.lowQualityOption?.isActivated = false
        binding?.mediumQualityOption?.isActivated = false
        binding?.highQualityOption?.isActivated = false
        binding?.ultraHighQualityOption?.isActivated = true
    }

    /**
     * With true, tapping the ultra-high option selects ULTRA_HIGH. With false, the option and its
     * label are set to GONE so they take no layout space, and no handler is attached.
     */
    private fun setControlsVisible(visible: Boolean) {
        if (visible) {
            binding?.ultraHighQualityOption?.setOnClickListener { setQualityUltraHigh() }
        } else {
            binding?.ultraHighQualityOption?.visibility = View.GONE
            binding?.ultraHighLabel?.visibility = View.GONE
        }
    }
}
