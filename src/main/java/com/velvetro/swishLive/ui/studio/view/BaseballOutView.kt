/*
 * Shows the count of outs with decrement and increment buttons whose clicks go to the owner's
 * callbacks. setNbOut writes the number and blocks going below zero, and nothing here caps the
 * count from above.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.home.actions.DelegatingClickListener
import com.velvetro.swishLive.R
import app.binding.FabLabelFabHolder

class BaseballOutView : LinearLayout {

  var binding: FabLabelFabHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    val root = LayoutInflater.from(context).inflate(R.layout.view_baseball_out, this, false)
    binding = FabLabelFabHolder(root.findViewById(R.id.baseball_out_text), root.findViewById(R.id.baseball_out_previous), root.findViewById(R.id.baseball_out_next))
    addView(root)
  }

  fun setNbOut(nbOut: Int) {
    binding?.labelText?.text = nbOut.toString()
    // The plus button's enabled state is never changed here, and a negative count keeps minus
    // enabled.
    binding?.minusButton?.isEnabled = nbOut != 0
  }

  /**
   * A later call replaces the listener set by an earlier one.
   */
  fun setNextListener(listener: () -> Any?) {
    binding?.plusButton?.setOnClickListener(DelegatingClickListener(listener, 7))
  }

  fun setPreviousListener(listener: () -> Any?) {
    binding?.minusButton?.setOnClickListener(DelegatingClickListener(listener, 6))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
