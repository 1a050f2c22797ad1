/*
 * Shows which half of the inning is current as text and lets the owner react to moving to the
 * other half. The two buttons are enabled from exact string matches, so the text passed in must be
 * spelled exactly as compared.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.home.actions.DelegatingClickListener
import com.velvetro.swishLive.R
import app.binding.FabPairValueHolder

class BaseballTopBottomView : LinearLayout {

  var binding: FabPairValueHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    val root = LayoutInflater.from(context).inflate(R.layout.view_baseball_top_bottom, this, false)
    binding = FabPairValueHolder(root.findViewById(R.id.baseball_half_text), root.findViewById(R.id.baseball_half_previous), root.findViewById(R.id.baseball_half_next))
    addView(root)
  }

  fun setTopOrBottom(topOrBottom: String) {
    binding?.valueText?.text = topOrBottom
    // The comparison is case-sensitive: "Top" disables previous and "Bottom" disables next, while
    // any other text, such as "top", enables both.
    binding?.minusButton?.isEnabled = topOrBottom != "Top"
    binding?.plusButton?.isEnabled = topOrBottom != "Bottom"
  }

  fun setNextListener(listener: () -> Any?) {
    binding?.plusButton?.setOnClickListener(DelegatingClickListener(listener, 8))
  }

  fun setPreviousListener(listener: () -> Any?) {
    binding?.minusButton?.setOnClickListener(DelegatingClickListener(listener, 9))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
