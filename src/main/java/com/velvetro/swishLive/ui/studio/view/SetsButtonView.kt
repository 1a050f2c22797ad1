package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.FabPairLabelHolder

class SetsButtonView : LinearLayout {
  var binding: FabPairLabelHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    binding = FabPairLabelHolder.inflate(LayoutInflater.from(context), this, false)
    addView(binding?.root)
  }

  // The set index is zero-based, the label shows it one-based.
  fun setSet(index: Int) {
    // Example: index 0 shows "1" and disables minus. The plus button is never disabled here.
    binding?.labelText?.text = (index + 1).toString()
    binding?.minusButton?.isEnabled = index != 0
  }
}
