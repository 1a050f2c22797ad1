/*
 * A compound view that inflates a layout with a title, a subtitle and an image button into itself
 * and fills them through bindContent; setListener sends taps on the image button to a plain Kotlin
 * lambda, so callers pass only resources, strings and a callback.
 */
package com.velvetro.swishLive.ui.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.ButtonTextPairHolder
import app.home.actions.DelegatingClickListener

class HomeButtonView: ConstraintLayout {

    var binding: ButtonTextPairHolder? = null

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet)

    init {
      // With attachToParent set to true, the inflated views become children of this layout, so no
      // separate addView is needed.
      binding = ButtonTextPairHolder.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindContent(iconResource: Int, buttonText: String, footerText: String) {
        binding?.subtitleText?.let {
            it.text = footerText
        }
        binding?.titleText?.let {
            it.text = buttonText
        }
        binding?.closeButton?.let {
          ContextCompat.getDrawable(context, iconResource).let { drawable ->
              it.setImageDrawable(drawable)
          }
        }
    }

    fun setListener(listener: () -> Unit) {
        binding?.closeButton?.setOnClickListener(DelegatingClickListener(listener, 0))
    }
}
