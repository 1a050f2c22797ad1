/*
 * A settings row that inflates a label, a title, optional subtext, a help icon and a switch,
 * filled from XML attributes. The switch and title are exposed so a screen can read, set and
 * retitle them, and the help icon's click listener is set from outside. State saving goes into a
 * per-row bundle keyed by the row's id, so each row needs its own id for its switch state to
 * survive recreation.
 */
package com.velvetro.swishLive.ui.recordsettings

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import com.velvetro.swishLive.R
import com.velvetro.swishLive.databinding.RecordSettingsSwitchViewBinding

class RecordSettingsSwitchView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, 0) {

    private val binding: RecordSettingsSwitchViewBinding
    var switchView: SwitchCompat
    var settingTitle: TextView

    init {
        // Attributes are read by their index within this styleable; missing strings become empty,
        // and the help icon defaults to hidden.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecordSettingsSwitchView)

        val text1 = typedArray.getString(2) ?: ""
        val text2 = typedArray.getString(0) ?: ""
        val text3 = typedArray.getString(3) ?: ""
        val helpIconVisible = typedArray.getBoolean(1, false)
        // Recycling must come after every read, since the array goes back to a shared pool.
        typedArray.recycle()

        // Inflated without attaching, so the returned view is the layout's root, which bind needs;
        // addView then attaches it.
        val view = LayoutInflater.from(context).inflate(R.layout.record_settings_switch_view, this, false)
        addView(view)
        binding = RecordSettingsSwitchViewBinding.bind(view)
        switchView = binding.settingSwitch
        settingTitle = binding.text1
        // Index 2 goes to text4, index 3 goes to the exposed title text1, and index 0 goes to the
        // optional text2.
        binding.text4.text = text1
        binding.text1.text = text3
        binding.text2.text = text2
        binding.helpIcon.isVisible = helpIconVisible
        // An empty or missing text2 attribute hides that line.
        if (text2.isEmpty()) {
            binding.text2.isVisible = false
        }
    }

    fun setHelpButtonClickListener(onClickListener: View.OnClickListener) {
        binding.helpIcon.setOnClickListener(onClickListener)
    }

    /**
     * Every row holds the same child ids, so each row keeps its children's states under its own id
     * rather than in the screen's shared container, where one row's switch would take another's.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // The states of the children, and of this layout itself, are collected into a private
        // array instead of the shared container.
        val children = SparseArray<Parcelable>()
        super.dispatchSaveInstanceState(children)
        container.put(id, Bundle().apply { putSparseParcelableArray(CHILDREN_STATE, children) })
    }

    /**
     * If no bundle is stored under this id, nothing is restored and the children keep the state
     * they were inflated with.
     */
    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        (container.get(id) as? Bundle)?.getSparseParcelableArray<Parcelable>(CHILDREN_STATE)?.let {
            super.dispatchRestoreInstanceState(it)
        }
    }

    private companion object {
        const val CHILDREN_STATE = "children"
    }
}
