/*
 * A menu row created from XML. It reads a title from its styled attributes, inflates the item
 * layout into itself and puts the title into that layout's text view.
 */
package com.velvetro.swishLive.ui.settings.advanced

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velvetro.swishLive.R
import com.velvetro.swishLive.databinding.ViewAdvancedSettingsItemBinding

class AdvancedSettingsMenuView : FrameLayout {
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, 0) {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.AdvancedSettingsMenuView)

        // A missing attribute gives an empty title. The typed array is read before recycle because
        // it cannot be used afterwards.
        val text = styledAttributes.getString(0) ?: ""
        styledAttributes.recycle()

        val view = LayoutInflater.from(context).inflate(2131558679, this, false)
        addView(view)
        val binding = ViewAdvancedSettingsItemBinding.bind(view)
        binding.titleText.text = text
    }
}
