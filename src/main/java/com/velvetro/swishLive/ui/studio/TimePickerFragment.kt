/*
 * Shows a full-screen dialog with two number pickers for minutes and seconds, preset from the
 * activity-scoped view model's recording timer. onCreateView inflates the layout and builds the
 * binding by looking up both pickers and the confirm button by id. onViewCreated then sets the
 * picker ranges, loads the current time and routes confirm clicks to a ClickDispatcher built with
 * this fragment. The binding exists only between onCreateView and onDestroyView.
 */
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
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.listeners.ClickDispatcher
import com.velvetro.swishLive.R

class TimePickerFragment : DialogFragment() {
    val viewModel: Lazy<LiveViewModel> = activityViewModels()
    var binding: NumberPickerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.dialog_number_picker, container, false) as ConstraintLayout
        binding = NumberPickerBinding(root, root.findViewById(R.id.number_picker_first), root.findViewById(R.id.number_picker_second), root.findViewById(R.id.number_picker_confirm), 0)

        return root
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

        // Sets the live's clock to the picked time and closes the dialog.
        binding?.confirmButton?.setOnClickListener(ClickDispatcher(this, 22))

        // Ranges are set before values because a NumberPicker keeps its value inside its current
        // range, whose maximum starts at 0; minutes run from 0 to 240 and seconds from 0 to 59.
        binding?.minutesPicker?.minValue = 0
        binding?.minutesPicker?.maxValue = 240

        binding?.secondsPicker?.minValue = 0
        binding?.secondsPicker?.maxValue = 59

        // The timer's current time is split by toMinutesAndSeconds and narrowed to Int, so the
        // pickers open at the timer's present value.
        val (minutes, seconds) = viewModel.value.recordingTimer.currentTime().toMinutesAndSeconds()

        binding?.secondsPicker?.value = seconds.toInt()
        binding?.minutesPicker?.value = minutes.toInt()
    }

    companion object
}
