/*
 * Builds the continuous-recording settings screen. onCreateView inflates the layout, checks that
 * its four required child views exist and wraps them in a ConcurrentQueue holder stored in
 * binding. onViewCreated then sets the screen title, restores the switch from the stored
 * "continuousRecordEnabled" preference and attaches a RecordSwitchListener. binding is set in
 * onCreateView and cleared in onDestroyView, so the non-null assertions in onViewCreated depend on
 * that call order.
 */
package com.velvetro.swishLive.ui.settings.advanced.recording

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import bindings.ConcurrentQueue
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.ui.base.PortraitFragment
import app.capsule2.IdentifierType
import recording.RecordSwitchListener
import androidx.viewbinding.ViewBindings as ViewFinder

class RecordingSettingsFragment : PortraitFragment() {

    /**
     * View holder for the current view; it is null before onCreateView and after onDestroyView.
     */
    var binding: ConcurrentQueue? = null

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558529, container, false)
        val continuousLabel = ViewFinder.findChildViewById(view, 2131362098) as TextView?
        val continuousLabelSub = ViewFinder.findChildViewById(view, 2131362099) as TextView?
        val recordSwitch = ViewFinder.findChildViewById(view, 2131362100) as SwitchCompat?
        val guideline = ViewFinder.findChildViewById(view, 2131362406) as Guideline?
        if (continuousLabel == null || continuousLabelSub == null || recordSwitch == null || guideline == null) {
            // The checks run in lookup order, so when several views are missing only the first
            // one's resource name appears in the exception.
            val missingId = if (continuousLabel == null) 2131362098 else
                if (continuousLabelSub == null) 2131362099 else
                    if (recordSwitch == null) 2131362100 else 2131362406
            throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
        }
        val newBinding = ConcurrentQueue(view as ConstraintLayout, continuousLabel, continuousLabelSub, recordSwitch, guideline, 22)
        binding = newBinding
        return newBinding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the holder lets the destroyed view hierarchy be collected; any binding!! read
        // after this point throws.
        binding = null
    }

    override fun onViewCreated(viewItem: View, savedInstanceState: Bundle?) {
        super.onViewCreated(viewItem, savedInstanceState)
        activity?.title = getString(2132017183)

        // This is non-null here because onViewCreated runs only after onCreateView has stored the
        // holder and returned its root.
        val recordSwitch = binding!!.control as SwitchCompat
        val identifierType = IdentifierType.USER_UUID
        val application = SwishApplication.instance
        // Mode 0 is Context.MODE_PRIVATE; the same preferences file name must be used wherever
        // this flag is written.
        val sharedPreferences: SharedPreferences? = SwishApplication.appContext().getSharedPreferences("SWISHLIVEPREFS", 0)
        // A missing key or a null preferences object both give false. The checked state is set
        // before the listener is attached, so restoring the saved value does not fire
        // RecordSwitchListener.
        recordSwitch.isChecked = sharedPreferences?.getBoolean("continuousRecordEnabled", false) ?: false
        (binding!!.control as SwitchCompat).setOnCheckedChangeListener(RecordSwitchListener())
    }
}
