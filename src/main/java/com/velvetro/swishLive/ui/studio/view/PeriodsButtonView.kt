/*
 * Holds a title and previous and next buttons for moving between periods, and forwards their
 * clicks to the owner's callbacks wrapped in DelegatingClickListener with numbers 13 and 14. No
 * method here writes the title or changes whether the buttons are enabled, so that is left to code
 * holding the binding.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.home.actions.DelegatingClickListener
import app.binding.ActionRowHolder
import com.velvetro.swishLive.R

class PeriodsButtonView : LinearLayout {
  var binding: ActionRowHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    val root = LayoutInflater.from(context).inflate(R.layout.view_periods_button, this, false)
    binding = ActionRowHolder(root.findViewById(R.id.periods_title_text), root.findViewById(R.id.periods_previous_button), root.findViewById(R.id.periods_next_button))
    addView(root)
  }

  fun setNextListener(listener: () -> Any?) {
    binding?.plusButton?.setOnClickListener(DelegatingClickListener(listener, 13))
  }

  fun setPreviousListener(listener: () -> Any?) {
    binding?.minusButton?.setOnClickListener(DelegatingClickListener(listener, 14))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
