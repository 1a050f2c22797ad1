package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.home.actions.DelegatingClickListener
import app.live.functions.NoArgFunction
import app.binding.ImageButtonPairHolder

class ScoreButtonView : ConstraintLayout {

  var binding: ImageButtonPairHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    binding = ImageButtonPairHolder.inflate(LayoutInflater.from(context), this, false)
    addView(binding?.root)
  }

  /**
   * The minus listener goes on nextButton and the plus listener on prevButton, with codes 16 and
   * 15; keep these pairings when changing the layout.
   */
  fun setMinusListener(listener: NoArgFunction) {
    binding?.nextButton?.setOnClickListener(DelegatingClickListener(listener, 16))
  }

  fun setPlusListener(listener: NoArgFunction) {
    binding?.prevButton?.setOnClickListener(DelegatingClickListener(listener, 15))
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
