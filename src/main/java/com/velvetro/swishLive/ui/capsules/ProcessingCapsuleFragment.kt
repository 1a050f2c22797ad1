/*
 * Runs a full-screen dialog that starts processing the last recording into capsules for the
 * current live. When its view is created it reads the live's start time and tags, turns each tag
 * into an absolute timestamp, and hands these with the recording path to the capsule view model.
 * Only after those reads does it clear the start time in the activity-wide live view model. Upload
 * state changes go to a dispatcher, and the close button opens a dialog that offers a retry or
 * quits the activity.
 */
package com.velvetro.swishLive.ui.capsules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.broadcast.LiveStateAction
import app.broadcast.LiveViewModel
import app.capsules.CapsuleViewModel
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import converters.toCapsule
import app.binding.InlayUploadBinding
import extensions.setVisible
import app.callbacks2.DispatchLambda
import app.capsule2.DialogUtils

class ProcessingCapsuleFragment(fragment : BaseStudioFragment? = null) : DialogFragment() {

    // Made anew by the system (no studio given), the dialog's studio is the fragment that shows it.
    val parentStudio : BaseStudioFragment by lazy { fragment ?: requireParentFragment() as BaseStudioFragment }

    /**
     * This holds the Lazy delegate itself, not its value, so every use goes through .value. It is
     * scoped to the activity, so the live state it holds outlives this dialog.
     */
    val studioViewModel = activityViewModels<LiveViewModel>()
    private val capsuleViewModel : CapsuleViewModel by viewModels()

    /**
     * Non-null only between onCreateView and onDestroyView, so every access uses safe calls.
     */
    var binding : InlayUploadBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = InlayUploadBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart because the dialog's window exists by then; without it the dialog keeps
        // its default size.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each step's items (start, progress, end, failure) update the dialog; the last step's end
        // closes it (finishProcessing).
        capsuleViewModel.uploadState.observe(viewLifecycleOwner) { item ->
            DispatchLambda(this, 25).invoke(item)
        }

        // Falls back to 0 when the live has no start time. This read must come before the
        // CLEAR_START_TIME update at the end of this method.
        val now = studioViewModel.value.getCurrentLive().startTime ?: 0L
        val filePath = RtpService.lastRecordingPath

        // each tag of the live is an offset in seconds from the live start time
        val live = studioViewModel.value.getCurrentLive()
        val liveStart = live.startTime
        // Example: with a tag of 90 and a start of 1_000_000 ms, the capsule time is 90 * 1000 +
        // 1_000_000 = 1_090_000 ms. With no start time or no tags, the list is empty.
        val tagCapsules = if (liveStart != null) {
            live.timeCapsule?.map { live.toCapsule(it.toLong() * 1000L + liveStart) } ?: emptyList()
        } else {
            emptyList()
        }
        capsuleViewModel.initCoroutine(tagCapsules, filePath, now)

        binding?.closeButton?.setOnClickListener {
            showRetryDialog(this)
        }

        // Runs last on purpose: clearing the start time earlier would make now 0 and tagCapsules
        // empty.
        studioViewModel.value.updateLive(updateAction = LiveStateAction.CLEAR_START_TIME)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** The last step is over: the dialog closes. */
        fun finishProcessing(fragment : ProcessingCapsuleFragment) {
            fragment.dismiss()
        }

        fun showRetryDialog(fragment : ProcessingCapsuleFragment) {
            // Hides the progress bar while the user chooses.
            fragment.binding?.progressBar?.let { it.setVisible(false) }
            // Positive runs pending fragment transactions, then retries the processing. Negative
            // dismisses the dialog and finishes the host activity.
            DialogUtils.showDialog(
                fragment,
                title = fragment.getString(2132017224),
                message = fragment.getString(2132017223),
                positiveButtonString = 2132018011,
                negativeButtonString = 2132018012,
                callbackOnPositiveButton = { fragment.parentFragmentManager.executePendingTransactions()
                    fragment.capsuleViewModel.retryCoroutine()

                },
                callbackOnNegativeButton = {
                    fragment.dismiss()
                    fragment.activity?.finish()
                }
            )
        }
    }

}
