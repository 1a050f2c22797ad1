/*
 * Displays the inning number between previous and next buttons and hands their clicks to callbacks
 * supplied by the owner. setInning disables the buttons at the ends of the 1 to 18 range, and each
 * listener is wrapped in DelegatingClickListener with its own number.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.home.actions.DelegatingClickListener
import com.velvetro.swishLive.R
import app.binding.TitleFabPairHolder

class BaseballInningView : LinearLayout {
  var binding: TitleFabPairHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    val root = LayoutInflater.from(context).inflate(R.layout.view_baseball_inning, this, false)
    binding = TitleFabPairHolder(root.findViewById(R.id.baseball_inning_text), root.findViewById(R.id.baseball_inning_previous), root.findViewById(R.id.baseball_inning_next))
    addView(root)
  }

  fun setInning(index: Int) {
    binding?.titleText?.text = index.toString()
    // Only the exact bounds disable a button: 1 disables previous and 18 disables next, while a
    // value outside the range such as 0 or 19 leaves both enabled.
    binding?.minusButton?.isEnabled = index != 1
    binding?.plusButton?.isEnabled = index != 18
  }

  /**
   * Setting a listener again replaces the earlier one on that button.
   */
  fun setNextListener(listener: () -> Any?) {
    binding?.plusButton?.setOnClickListener(DelegatingClickListener(listener, 4))
  }

  fun setPreviousListener(listener: () -> Any?) {
    binding?.minusButton?.setOnClickListener(DelegatingClickListener(listener, 5))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
