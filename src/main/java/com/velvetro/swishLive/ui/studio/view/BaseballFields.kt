/*
 * Shows three base icons in a row and tints each one from a list of flags, using one color
 * resource when its flag is 1 and another otherwise. The only constructor inflates the layout and
 * fills the holder before any setter can run.
 */
package com.velvetro.swishLive.ui.studio.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.binding.IconTriadHolder
import com.velvetro.swishLive.R

class BaseballFields : LinearLayout {

  var binding: IconTriadHolder? = null

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initView()
  }

  private fun initView() {
    // Inflated unattached and then added, so the inflated root becomes a child of this layout.
    val root = LayoutInflater.from(context).inflate(R.layout.view_baseball_fields, this, false)
    binding = IconTriadHolder(root.findViewById(R.id.baseball_first_base), root.findViewById(R.id.baseball_second_base), root.findViewById(R.id.baseball_third_base))
    addView(root)
  }

  // The icons read the flags in reverse order; a flag of 1 picks the other tint.
  fun setFields(fields: List<Int?>) {
    // fields needs at least three entries or the indexing throws, and a null entry counts as not
    // 1. Example: [1, null, 0] tints the third icon with 2131100810 and the first and second with
    // 2131099992.
    binding?.firstIcon?.let {
      if (fields[2] == 1) ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(context, 2131100810)))
      else ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(context, 2131099992)))
    }
    binding?.secondIcon?.let {
      if (fields[1] == 1) ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(context, 2131100810)))
      else ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(context, 2131099992)))
    }
    binding?.thirdIcon?.let {
      if (fields[0] == 1) ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(context, 2131100810)))
      else ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(ContextCompat.getColor(context, 2131099992)))
    }
  }

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
