package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.home.actions.DelegatingClickListener
import app.live.functions.NoArgFunction
import app.binding.FabLabelFabHolder

class BaseballOutView : LinearLayout {

  var binding: FabLabelFabHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    binding = FabLabelFabHolder.inflate(LayoutInflater.from(context), this, false)
    addView(binding?.root)
  }

  /**
   * Outs have no upper bound here; only the minus button is disabled, at zero, so the count cannot
   * be stepped below it.
   */
  fun setNbOut(nbOut: Int) {
    binding?.labelText?.text = nbOut.toString()
    binding?.minusButton?.isEnabled = nbOut != 0
  }

  fun setNextListener(listener: NoArgFunction) {
    // Plus uses 7 and minus uses 6, the reverse of the order used by the inning view.
    binding?.plusButton?.setOnClickListener(DelegatingClickListener(listener, 7))
  }

  fun setPreviousListener(listener: NoArgFunction) {
    binding?.minusButton?.setOnClickListener(DelegatingClickListener(listener, 6))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
