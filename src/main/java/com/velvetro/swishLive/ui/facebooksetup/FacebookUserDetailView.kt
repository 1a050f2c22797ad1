/*
 * A layout that inflates user_detail into itself once, at construction, and keeps its binding for
 * the hosting fragment to use.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvetro.swishLive.R
import detailbinding.UserDetailBinding

class FacebookUserDetailView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var binding: UserDetailBinding? = null

    init {
        // With attachToRoot false the inflated root is returned, so it can be added and bound
        // explicitly.
        LayoutInflater.from(context).inflate(R.layout.user_detail, this, false).apply {
            addView(this)
            binding = UserDetailBinding.bind(this)
        }
    }
}
