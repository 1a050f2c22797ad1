/*
 * A ConstraintLayout that inflates the YouTube user detail layout as its only child and exposes
 * that child's views through binding, which is set in init.
 */
package com.velvetro.swishLive.ui.youtubesetup

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.velvetro.swishLive.R
import detailbindings.YoutubeUserDetailBinding

class YoutubeUserDetailView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    var binding: YoutubeUserDetailBinding? = null


    init {
        // Inflated without attaching and then added with addView, so the inflated root becomes the
        // one child and the binding is bound to that root.
        val root: View = LayoutInflater.from(context).inflate(R.layout.youtube_detail_layout, this, false)
        addView(root)
        binding = YoutubeUserDetailBinding.bind(root)
    }

}
