/*
 * Builds a compound view by inflating studio_speaker_view into this ConstraintLayout and gathering
 * its home button, both switch-sides buttons and the home label into a TopControlsHolder exposed
 * as binding. All the work happens in init, so binding is ready as soon as the constructor
 * returns, and callers reach the children through it.
 */
package com.velvetro.swishLive.ui.studio.view

import androidx.viewbinding.ViewBindings
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.binding.TopControlsHolder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.velvetro.swishLive.R

class StudioSpeakersView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs)
{
    /**
     * Assigned once in init; it holds the home and switch-sides buttons and the home text, but not
     * the guideline.
     */
    val binding: TopControlsHolder

    init {
        val inflater = LayoutInflater.from(context)
        // attachToRoot is false and the view is added by hand on the next line, so the inflated
        // root becomes a single child nested one level inside this view.
        val layout = inflater.inflate(R.layout.studio_speaker_view, this, false) as ConstraintLayout
        addView(layout)

        // every required child must exist, otherwise the layout is broken
        val guideLine: Guideline = ViewBindings.findChildViewById(layout, R.id.guideline_horizontal_split)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.guideline_horizontal_split))
        // Each lookup searches the inflated layout rather than this view; a missing ID throws
        // NullPointerException carrying the resource name, so a layout edit that drops a view
        // fails during construction instead of later.
        val homeIcon: FloatingActionButton = ViewBindings.findChildViewById(layout, R.id.button_key_black)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.button_key_black))
        val switchSidesIconCircle: FloatingActionButton = ViewBindings.findChildViewById(layout, R.id.button_switch_sides_circle)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.button_switch_sides_circle))
        val homeTextView: TextView = ViewBindings.findChildViewById(layout, R.id.text_view_home)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.text_view_home))
        val switchSidesIcon: FloatingActionButton = ViewBindings.findChildViewById(layout, R.id.button_switch_sides)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.button_switch_sides))

        // Arguments go in the order home button, circle switch button, home text, plain switch
        // button; the guideline is checked above but not kept.
        binding = TopControlsHolder(homeIcon, switchSidesIconCircle, homeTextView, switchSidesIcon)
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }

}
