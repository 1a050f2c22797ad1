/*
 * Shows a team logo with a loading indicator: init inflates view_logo_upload into this FrameLayout
 * and keeps two image views and a progress bar in a LoadingImageHolder. setLoading switches
 * between the progress bar and the images. setViewState maps an InlayItem's source onto that
 * switch and then shows the item's bitmap, while setLogo does the same for a bare bitmap. With no
 * bitmap, a tinted undo drawable is put in secondImage and firstImage is hidden; otherwise the
 * tint is cleared and Glide loads the bitmap into secondImage.
 */
package com.velvetro.swishLive.ui.teamssettings.view

import D4.e_2
import Ic.I_2
import Z0.k_2
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.binding.LoadingImageHolder
import app.broadcast.InlayItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.velvetro.swishLive.R
import q4.p_2
import x4.m_2
import x4.t_2

class ViewLogoUpload(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding: LoadingImageHolder

    init {
        // inflating layout and nesting view
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.view_logo_upload, this, false) as ConstraintLayout
        addView(layout)

        // Each lookup result is checked for null, and a missing child throws NullPointerException
        // with its resource name. The guideline is checked but not passed to the holder.
        val firstImage: AppCompatImageView = I_2.s(layout, R.id.first_image_view)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.first_image_view))
        val guideline: Guideline = I_2.s(layout, R.id.guideline_logo)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.guideline_logo))
        val secondImage: AppCompatImageView = I_2.s(layout, R.id.second_image_view)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.second_image_view))
        val progressBar: ProgressBar = I_2.s(layout, R.id.progressBar)
            ?: throw NullPointerException("Missing required view with ID: " + layout.resources.getResourceName(R.id.progressBar))

        binding = LoadingImageHolder(
            firstImage,
            secondImage,
            progressBar,
        )
    }

    /**
     * The progress bar and both images are always in opposite states: true shows only the progress
     * bar, false hides it and shows both images. GONE rather than INVISIBLE lets the layout
     * reclaim their space.
     */
    fun setLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.secondImage.visibility = if (isLoading) View.GONE else View.VISIBLE
        binding.firstImage.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    fun setViewState(logoViewState: InlayItem) {
        // Only LOADING turns the progress bar on; USER and INTERNET both show the images.
        when (logoViewState.source) {
            InlayItem.InlaySource.USER -> setLoading(false)
            InlayItem.InlaySource.LOADING -> setLoading(true)
            InlayItem.InlaySource.INTERNET -> setLoading(false)
        }
        val bitmap = logoViewState.bitmap

        // With no bitmap, the undo drawable is tinted with the foreground color, and firstImage is
        // hidden even if setLoading just showed it. For example, an INTERNET item with a null
        // bitmap ends with only the tinted undo icon visible.
        if (bitmap == null) {
            val mICON_undo = k_2.getDrawable(context, R.drawable.undo)
            val tintColor = k_2.getColor(context, R.color.foreground)
            binding.secondImage.setImageTintList(ColorStateList.valueOf(tintColor))
            binding.secondImage.setImageDrawable(mICON_undo)
            binding.firstImage.visibility = View.GONE
        } else {
            // The tint is cleared first so that the loaded bitmap is not recolored by a tint left
            // over from the placeholder branch.
            binding.secondImage.imageTintList = null
            // The request built from this manager loads the bitmap as a Drawable and targets
            // secondImage; a new into call on the same view replaces any earlier request on it.
            val requestManager = Glide.with(this)
            ((RequestBuilder<Drawable>(requestManager.glide, requestManager, Drawable::class.java, requestManager.context)
                .load(bitmap)
                .apply(e_2().d(p_2.a) as e_2)
                .k(m_2.a, t_2(), true) as RequestBuilder<*>)
                .e(R.drawable.undo) as RequestBuilder<*>)
                .into(binding.secondImage)
        }
    }


    /**
     * Follows the same display rules as setViewState but depends only on whether the bitmap is
     * null. The null branch does not call setLoading, so the progress bar keeps whatever
     * visibility it already had.
     */
    fun setLogo(logoImage: Bitmap?) {
        if (logoImage == null) {
            val mICON_undo = k_2.getDrawable(context, R.drawable.undo)
            val tintColor = k_2.getColor(context, R.color.foreground)
            binding.secondImage.setImageTintList(ColorStateList.valueOf(tintColor))
            binding.secondImage.setImageDrawable(mICON_undo)
            binding.firstImage.visibility = View.GONE
        } else {
            // Ends any loading state before the image is shown.
            setLoading(isLoading = false)
            binding.secondImage.imageTintList = null
            val requestManager = Glide.with(this)
            ((RequestBuilder<Drawable>(requestManager.glide, requestManager, Drawable::class.java, requestManager.context)
                .load(logoImage)
                .apply(e_2().d(p_2.a) as e_2)
                .k(m_2.a, t_2(), true) as RequestBuilder<*>)
                .e(R.drawable.undo) as RequestBuilder<*>)
                .into(binding.secondImage)
        }
    }
}
