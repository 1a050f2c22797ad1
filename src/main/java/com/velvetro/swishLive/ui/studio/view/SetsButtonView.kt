/*
 * Shows the current set number with minus and plus buttons, and disables minus on the first set.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.binding.FabPairLabelHolder
import com.velvetro.swishLive.R

class SetsButtonView : LinearLayout {
  var binding: FabPairLabelHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    val root = LayoutInflater.from(context).inflate(R.layout.view_sets_button, this, false)
    binding = FabPairLabelHolder(root.findViewById(R.id.sets_label_text), root.findViewById(R.id.sets_minus_button), root.findViewById(R.id.sets_plus_button))
    addView(root)
  }

  // The set index is zero-based, the label shows it one-based.
  fun setSet(index: Int) {
    binding?.labelText?.text = (index + 1).toString()
    // The plus button is never touched here, and no click listeners are set in this view. For
    // example, index 2 shows "3" with minus enabled.
    binding?.minusButton?.isEnabled = index != 0
  }
}
