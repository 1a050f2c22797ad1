/*
 * Compound row view that inflates studio_title_row_component inside this LinearLayout and gathers
 * a button, a name label and a tie-break switch into a ToggleRowHolder. The holder is built in
 * init, so binding can be used right after construction; because it is a var, callers can also
 * replace it.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import androidx.appcompat.widget.SwitchCompat
import app.binding.ToggleRowHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class TieBreakView (context: Context, attrs: AttributeSet?): LinearLayout(context, attrs)
{
    var binding: ToggleRowHolder

    init {
        // inflating layout and nesting view
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false so that the inflated LinearLayout is added exactly once,
        // explicitly, as a nested child.
        val layout = inflater.inflate(R.layout.studio_title_row_component, this, false) as LinearLayout
        addView(layout)

        // A missing child throws NullPointerException naming the resource, which stops
        // construction instead of leaving a partial holder.
        val nameButton: FloatingActionButton = ViewBindings.findChildViewById(layout, R.id.button_play_pause)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.button_play_pause))
        val nameText: TextView = ViewBindings.findChildViewById(layout, R.id.text_view_name)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.text_view_name))
        val tieBreakSwitch: SwitchCompat = ViewBindings.findChildViewById(layout, R.id.switch_tie_break_button)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.switch_tie_break_button))

        // The holder receives button, text and switch in that order.
        binding = ToggleRowHolder(nameButton, nameText, tieBreakSwitch)
    }
}
