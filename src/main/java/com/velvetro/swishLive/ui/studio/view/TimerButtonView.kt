/*
 * Timer row view that inflates study_timer_title_row_comp into this LinearLayout and exposes its
 * play/pause button, timer text and reset button through a ButtonTextRowHolder. Construction fails
 * with NullPointerException if any of the three is absent from the layout.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.binding.ButtonTextRowHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class TimerButtonView  (context: Context, attrs: AttributeSet?): LinearLayout(context, attrs) {

    var binding: ButtonTextRowHolder
    init {
        // inflating layout and nesting view
        val inflater = LayoutInflater.from(context)
        // The layout is inflated detached and then added, so it sits one level below this view.
        val layout= inflater.inflate(R.layout.study_timer_title_row_comp, this, false) as LinearLayout
        addView(layout)

        // These IDs are also used by the tie-break row, but lookups are scoped to this inflated
        // layout, so each row finds only its own children.
        val playPauseButton: FloatingActionButton = ViewBindings.findChildViewById(layout, R.id.button_play_pause)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.button_play_pause))
        val timerText: TextView = ViewBindings.findChildViewById(layout, R.id.text_view_name)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.text_view_name))
        val resetButton: FloatingActionButton = ViewBindings.findChildViewById(layout, R.id.button_timer_reset)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.button_timer_reset))

        // Unlike the lookup order, the holder takes the text first, then play/pause, then reset.
        binding = ButtonTextRowHolder(
            timerText,
            playPauseButton,
            resetButton,
        )
    }
}
