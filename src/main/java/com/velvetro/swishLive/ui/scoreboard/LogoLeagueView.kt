/*
 * Shows one logo bitmap sized to the view's height, with the view's width taken from the logo's
 * aspect ratio. setLogo keeps the original bitmap and a working copy, and scaleLogo refits the
 * copy from the original once a measured size exists. onDraw places the copy left- or
 * right-aligned and can center it vertically, based on two styled attributes read at construction.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import kotlin.math.min
import com.velvetro.swishLive.R

class LogoLeagueView(context: Context, attrs: AttributeSet?) : View(context, attrs) {


    /**
     * Copies of the last measured size; they stay zero until onMeasure runs, and until then
     * scaleLogo returns early.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0
    private var logoAlignment = 0 // 0 - left, otherwise right
    private var centerVertically = false

    init {
        // Attributes are read by index: index 1 sets the alignment (default 0) and index 0 turns
        // on vertical centering (default false).
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LogoLeagueView)
        logoAlignment = typedArray.getInt(1, 0)
        centerVertically = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }

    private var logo: Bitmap? = null
    /**
     * The unscaled bitmap is kept so each rescale starts from the original instead of compounding
     * earlier scaling.
     */
    private var sourceLogo: Bitmap? = null

    protected override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSize: Int = MeasureSpec.getSize(heightMeasureSpec)
        val mode: Int = MeasureSpec.getMode(heightMeasureSpec)
        if (mode != MeasureSpec.UNSPECIFIED && mode != MeasureSpec.EXACTLY) {
            heightSize = min(heightSize, heightSize)
        }
        // The width follows the logo's aspect ratio: a height of 100 with a 300x150 logo gives a
        // width of 200, and with no logo the view is square.
        val ratioLogo: Float = logo?.run { width.toFloat() / height } ?: 1f
        val desiredWidth = (heightSize * ratioLogo).toInt()
        measuredWidth = desiredWidth
        measuredHeight = heightSize
        setMeasuredDimension(desiredWidth, heightSize)
    }

    fun setLogo(logo: Bitmap?) {
        this.logo = logo
        this.sourceLogo = logo
        // Only a logo wider than it is tall triggers a new measure; any other logo is fitted into
        // the current size.
        if (logo != null && logo.width > logo.height) {
            requestLayout()
        }
        scaleLogo()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        scaleLogo()
    }

    private fun scaleLogo() {
        if (measuredWidth <= 0 || measuredHeight <= 0) return
        logo = sourceLogo?.let {
            val widthRatio = measuredWidth / it.width.toFloat()
            val heightRatio = measuredHeight / it.height.toFloat()
            // The smaller ratio keeps the whole logo inside the box without distortion: fitting
            // 300x150 into 200x100 gives 0.667 for both ratios, so the result is 200x100.
            val minRatio = min(heightRatio, widthRatio)
            Bitmap.createScaledBitmap(
                it,
                (it.width * minRatio).toInt(),
                (it.height * minRatio).toInt(),
                true
            )
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        logo?.let {
            // Any nonzero alignment puts the logo against the right edge; vertical centering uses
            // integer division, so odd differences round down.
            val leftOrRight = if (logoAlignment == 0) {
                0f
            } else {
                (measuredWidth - it.width).toFloat()
            }
            val top = if (centerVertically) {
                (measuredHeight / 2) - (it.height / 2)
            } else {
                0
            }
            canvas.drawBitmap(it, leftOrRight, top.toFloat(), null)
        }
    }

}
