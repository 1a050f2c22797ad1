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
import capsules.CapsuleListener
import app.capsules.CapsuleViewModel
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import converters.toCapsule
import app.binding.InlayUploadBinding
import dialogs.showDialog
import extensions.setVisible

class ProcessingCapsuleFragment(fragment : BaseStudioFragment) : DialogFragment() {

    private val parentStudio : CapsuleListener = fragment

    private val studioViewModel : LiveViewModel by activityViewModels()
    private val capsuleViewModel : CapsuleViewModel by viewModels()

    private var binding : InlayUploadBinding? = null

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
        // Stretches the dialog window to fill the screen; done in onStart because the window
        // exists only once the dialog is shown.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        capsuleViewModel.uploadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is CapsuleViewModel.CapsuleUploadState.Running -> {
                    // Progress arrives as a fraction; multiplying by 100 maps 0.0–1.0 onto the
                    // bar's 0–100 range, truncating toward zero.
                    binding?.progressBar?.progress = (state.progress * 100).toInt()
                }
                CapsuleViewModel.CapsuleUploadState.Done -> {
                    dismiss()
                }
                CapsuleViewModel.CapsuleUploadState.ConversionError,
                CapsuleViewModel.CapsuleUploadState.UploadError -> {
                    showRetryDialog(this)
                }
                else -> {}
            }
        }

        // Falls back to 0 when the live has no start time, so the view model always receives a
        // number even though no tag capsules are built in that case.
        val now = studioViewModel.currentLive.startTime ?: 0L
        val filePath = RtpService.lastRecordingPath

        // each tag of the live is an offset in seconds from the live start time
        val live = studioViewModel.currentLive
        val liveStart = live.startTime
        val tagCapsules = if (liveStart != null) {
            // Example: a tag at 90 seconds with a start time of 1000000 ms gives a capsule at
            // 1090000 ms; an absent tag list yields no capsules.
            live.timeCapsule?.map { live.toCapsule(it.toLong() * 1000L + liveStart) } ?: emptyList()
        } else {
            emptyList()
        }
        // Must run before the start time is cleared below, since both the start time and the tag
        // capsules are read from the current live.
        capsuleViewModel.initCoroutine(tagCapsules, filePath, now)

        binding?.closeButton?.setOnClickListener {
            // Closing mid-upload does not dismiss directly but asks the user to retry or quit.
            showRetryDialog(this)
        }

        // Clears the start time after it has been consumed, so a later read of the live sees no
        // start time.
        studioViewModel.runOnLive(LiveStateAction.CLEAR_START_TIME)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        fun showRetryDialog(fragment : ProcessingCapsuleFragment) {
            fragment.binding?.progressBar?.setVisible(false)
            fragment.showDialog(
                title = fragment.getString(2132017224),
                subtitle = fragment.getString(2132017223),
                positiveLabel = 2132018011,
                negativeLabel = 2132018012,
                onPositive = { fragment.parentFragmentManager.executePendingTransactions()
                    fragment.capsuleViewModel.retryCoroutine()

                },
                onNegative = {
                    fragment.dismiss()
                    fragment.activity?.finish()
                }
            )
        }
    }

}
