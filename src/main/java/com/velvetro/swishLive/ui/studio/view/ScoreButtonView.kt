/*
 * Wraps a pair of image buttons for changing a score in a ConstraintLayout and forwards their
 * clicks to the owner's callbacks. Each setter wraps its callback in DelegatingClickListener with
 * a fixed number, 16 or 15, and replaces any click listener set on that button before.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.actions.DelegatingClickListener
import app.binding.ImageButtonPairHolder
import com.velvetro.swishLive.R

class ScoreButtonView : ConstraintLayout {

  var binding: ImageButtonPairHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  /**
   * The binding is filled before any setter can be called, since the only constructor runs
   * initView.
   */
  private fun initView() {
    val root = LayoutInflater.from(context).inflate(R.layout.view_score_button, this, false)
    binding = ImageButtonPairHolder(root.findViewById(R.id.score_plus_button), root.findViewById(R.id.score_minus_button))
    addView(root)
  }

  fun setMinusListener(listener: () -> Any?) {
    binding?.nextButton?.setOnClickListener(DelegatingClickListener(listener, 16))
  }

  fun setPlusListener(listener: () -> Any?) {
    binding?.prevButton?.setOnClickListener(DelegatingClickListener(listener, 15))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
