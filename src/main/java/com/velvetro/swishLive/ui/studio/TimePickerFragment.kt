package com.velvetro.swishLive.ui.studio

import app.binding.NumberPickerBinding
import app.broadcast.LiveViewModel
import time.toMinutesAndSeconds
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels

class TimePickerFragment : DialogFragment() {
    private val viewModel: LiveViewModel by activityViewModels()
    private var binding: NumberPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = NumberPickerBinding.inflate(inflater, container, false)
            .also { this.binding = it }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resumes play with the timer forced on, then removes only this dialog from the parent
        // fragment manager.
        binding?.confirmButton?.setOnClickListener {
            viewModel.updatePauseStatus(false)
            viewModel.updateBottomMenu(startTimer = true, forcePlay = true)

            parentFragmentManager.beginTransaction()
                .remove(this)
                .commit()
        }

        // Minutes go up to 240 so long recordings still fit; seconds stay within 0..59.
        binding?.minutesPicker?.minValue = 0
        binding?.minutesPicker?.maxValue = 240

        binding?.secondsPicker?.minValue = 0
        binding?.secondsPicker?.maxValue = 59

        // Elapsed recording time is split into minutes and seconds, e.g. 125 s gives 2 and 5; a
        // minute count above 240 falls outside the picker's range.
        val (minutes, seconds) = viewModel.recordingTimer.elapsedTime().toMinutesAndSeconds()

        binding?.secondsPicker?.value = seconds.toInt()
        binding?.minutesPicker?.value = minutes.toInt()
    }

    companion object
}
