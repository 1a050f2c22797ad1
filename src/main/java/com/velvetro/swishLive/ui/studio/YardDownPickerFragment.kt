/*
 * Shows a full-screen dialog with two number pickers and a confirm button, and preselects the
 * pickers from the current live's down-and-yards text held in the activity-scoped LiveViewModel.
 * The binding is built by hand in onCreateView, set up and filled in onViewCreated, and cleared in
 * onDestroyView, so it is non-null only while the view exists.
 */
package com.velvetro.swishLive.ui.studio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.binding.NumberPickerBinding
import app.ui.listeners.ClickDispatcher
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvetro.swishLive.R
import app.broadcast.LiveViewModel

class YardDownPickerFragment  : DialogFragment() {

    var binding: NumberPickerBinding? = null

    val viewModel: Lazy<LiveViewModel> = activityViewModels()

    companion object {
        const val DEFAULT_VALUE = 0
    }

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
        // Stretches the dialog window to fill the screen each time the dialog starts.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.confirmButton?.setOnClickListener(ClickDispatcher(this, 23))
        binding?.minutesPicker?.apply {
            minValue = 1
            maxValue = 10
        }
        binding?.secondsPicker?.apply {
            minValue = 0
            maxValue = 100
        }
        // A missing live, missing downYards text or text that does not match the pattern ends
        // setup here and leaves the pickers as configured above.
        val live = viewModel.value.currentLive.value ?: return
        val text = live.liveDetails?.downYards ?: return
        // Preselect both pickers from the current down-and-yards text
        val arrRegex = Regex("(\\d+)\\w{2} & (\\d+)")
        val arr = arrRegex.find(text) ?: return

        // Example: "3rd & 7" matches with group 1 = "3" and group 2 = "7", so the first picker
        // gets 3 and the second gets 7.
        val minutesText = arr.groupValues[1]
        val secondsText = arr.groupValues[2]
        binding?.minutesPicker?.value = minutesText.toIntOrNull() ?: DEFAULT_VALUE
        binding?.secondsPicker?.value = secondsText.toIntOrNull() ?: DEFAULT_VALUE
    }


}
