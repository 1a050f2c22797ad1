package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.home.actions.DelegatingClickListener
import app.live.functions.NoArgFunction
import app.binding.ActionRowHolder

/**
 * Only wires the two buttons; it holds no period value and never disables either button, so bounds
 * checks fall to the listeners.
 */
class PeriodsButtonView : LinearLayout {
  var binding: ActionRowHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    binding = ActionRowHolder.inflate(LayoutInflater.from(context), this, false)
    addView(binding?.root)
  }

  fun setNextListener(listener: NoArgFunction) {
    binding?.plusButton?.setOnClickListener(DelegatingClickListener(listener, 13))
  }

  fun setPreviousListener(listener: NoArgFunction) {
    binding?.minusButton?.setOnClickListener(DelegatingClickListener(listener, 14))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
