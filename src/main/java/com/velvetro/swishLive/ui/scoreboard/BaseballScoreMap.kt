/*
 * Draws a square baseball status graphic: a dark band, three squares turned 45 degrees, three
 * circles, and a text box framed by two triangles. Sizes derive from the height alone: onMeasure
 * sets the band offsets and width, onSizeChanged turns them into rects, paths and text size, and
 * onDraw only reads that geometry. Each shape is painted with the accent paint when its public
 * selected flag is true and with the grey fill otherwise. Setting inlayText redraws the view,
 * while a flag change shows only at the next draw.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class BaseballScoreMap
@JvmOverloads
constructor(
        context: Context,
        attrs: AttributeSet?,
) : View(context, attrs, 0) {

        // Selection flags, read in onDraw to pick accentPaint or fillPaint for the matching shape.
        var topPathSelected = false
        var bottomPathSelected = false
        var firstCircleSelected = false
        var secondCircleSelected = false
        var thirdCircleSelected = false
        var leftRhombusSelected = false
        var centerRhombusSelected = false
        var rightRhombusSelected = false

        private var measuredWidth = 0
        var innerHeight = 0f
        var topOffset = 0f
        var rhombusSize = 0f
        var inlayText = ""
                set(value) {
                        field = value
                        invalidate()
                }

        // Gap between neighbouring squares; with rhombusSize 37 it is 11.1.
        private val rhombusSpace: Float
                get() = 0.3f * rhombusSize

        val leftRhombusRect = RectF()

        val centerRhombusRect = RectF()

        val rightRhombusRect = RectF()

        val textRect = RectF()

        val topPath = Path()

        val bottomPath = Path()

        //Canvas Painting objects
        val backgroundPaint: Paint
        val fillPaint: Paint
        val accentPaint: Paint
        val textPaint: TextPaint
        private val textBounds = Rect()

        init {
                val accentColor = Color.parseColor("#e8bd5e")
                val fillColor = Color.parseColor("#BABBBF")

                backgroundPaint = Paint().also {
                        it.color = Color.parseColor("#1d1814")
                        it.style = Paint.Style.FILL
                }

                fillPaint = Paint().also {
                        it.color = fillColor
                        it.style = Paint.Style.FILL
                        it.isAntiAlias = true
                }

                accentPaint = Paint().also {
                        it.color = accentColor
                        it.style = Paint.Style.FILL
                        it.isAntiAlias = true
                }

                textPaint = TextPaint().also {
                        it.isAntiAlias = true
                        it.color = accentColor
                        it.textAlign = Paint.Align.LEFT
                        it.typeface = Typeface.DEFAULT
                }
        }

        // Band first, then the squares between save and restore so the rotation touches nothing
        // else, then circles, triangles and centered text. For the text, the x argument is
        // evaluated first and fills textBounds, which the y argument then reads.
        override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                //background
                canvas.drawRect(0f, topOffset, measuredWidth.toFloat(), topOffset + innerHeight, backgroundPaint)

                //rhombuses
                canvas.save()
                // The pivot is the middle of the L-shaped group of unrotated squares. With height
                // 200: center 89..126 x 55.6..92.6, right 89..126 x 103.7..140.7 and left
                // 137.1..174.1 x 55.6..92.6 give a pivot of (131.55, 98.15). After the 45 degree
                // turn, centerRhombusRect lands at the top, rightRhombusRect at the left and
                // leftRhombusRect at the right.
                val centerX = (centerRhombusRect.left + leftRhombusRect.right)/2
                val centerY = (centerRhombusRect.top + rightRhombusRect.bottom)/2
                canvas.rotate(45f, centerX, centerY)
                canvas.drawRect(leftRhombusRect, if (leftRhombusSelected) accentPaint else fillPaint)
                canvas.drawRect(centerRhombusRect, if (centerRhombusSelected) accentPaint else fillPaint)
                canvas.drawRect(rightRhombusRect, if (rightRhombusSelected) accentPaint else fillPaint)
                canvas.restore()

                //circles
                val circleRadius = 0.07f * innerHeight
                // Positions use the unrotated rects. With height 200 the radius is 10.36 and y =
                // 13 + 148 - 3.65 - 10.36 ≈ 146.99. The x values start at
                // rightRhombusRect.centerX() minus the radius (97.14) and step by rhombusSize,
                // giving 97.14, 134.14 and 171.14.
                val circleOffset = topOffset / 2 + innerHeight - (innerHeight - rightRhombusRect.bottom)/2 - circleRadius

                canvas.drawCircle(rightRhombusRect.centerX() - circleRadius, circleOffset, circleRadius, if (firstCircleSelected) accentPaint else fillPaint)
                canvas.drawCircle(rightRhombusRect.centerX() + rhombusSize - circleRadius, circleOffset, circleRadius, if (secondCircleSelected) accentPaint else fillPaint)
                canvas.drawCircle(rightRhombusRect.centerX() + 2*rhombusSize - circleRadius, circleOffset, circleRadius, if (thirdCircleSelected) accentPaint else fillPaint)

                //Center top triangle
                canvas.drawPath(topPath, if (topPathSelected) accentPaint else fillPaint)

                //center bottom triangle
                canvas.drawPath(bottomPath, if (bottomPathSelected) accentPaint else fillPaint)

                //text
                canvas.drawText(inlayText, textRect.centerX() - textPaint.getTextBounds(inlayText, 0, inlayText.length, textBounds).run { textBounds.exactCenterX() }, textRect.centerY() - textBounds.exactCenterY(), textPaint)
        }

        // The width always equals the height and the width spec is ignored. With height 200:
        // topOffset = 100 * 0.26 = 26 (height / 2 is integer division), innerHeight = 148, width
        // 200.
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                var height = MeasureSpec.getSize(heightMeasureSpec)
                val heightMode = MeasureSpec.getMode(heightMeasureSpec)
                if (heightMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.EXACTLY) {
                        height = min(height, height)
                }
                topOffset = height / 2 * 0.26f
                innerHeight = (height - topOffset * 2).toFloat()
                measuredWidth = (1f * height).toInt()
                setMeasuredDimension(measuredWidth, height)
        }

        // Lays out all shapes from values set in onMeasure, so it needs a measure pass first. With
        // innerHeight 148, rhombusSize is 37, and the center square starts three sizes in from the
        // right edge.
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
                rhombusSize = 0.25f * innerHeight
                with(centerRhombusRect) {
                        //Center rhombus
                        top = topOffset + 0.8f * rhombusSize
                        bottom = top + rhombusSize
                        left = measuredWidth - 3 * rhombusSize
                        right = left + rhombusSize
                        //Bottom rhombus

                        rightRhombusRect.run {
                                top = this@with.bottom + rhombusSpace
                                bottom = top + rhombusSize
                                left = this@with.left
                                right = left + rhombusSize
                        }
                        //Top rhombus
                        leftRhombusRect.run {
                                top = this@with.top
                                bottom = top + rhombusSize
                                left = this@with.right + rhombusSpace
                                right = left + rhombusSize
                        }
                }

                // The text box spans the left column, rhombusSize wide and 0.43 of innerHeight
                // tall, centered in the band. With innerHeight 148 it runs 68.18..131.82
                // vertically and 0..37 horizontally.
                textRect.run {
                        val textHeight = innerHeight * 0.43f
                        top = (topOffset + innerHeight / 2) - (textHeight / 2)
                        bottom = top + textHeight
                        left = 0f
                        right = left + rhombusSize
                }


                // The triangles point away from the text box, with the apex half a rhombusSize
                // beyond its top or bottom edge. With the numbers above, the top apex is at (18.5,
                // 49.68).
                with(topPath) {
                        moveTo(textRect.centerX(), textRect.top - rhombusSize / 2)
                        lineTo(textRect.left, textRect.top)
                        lineTo(textRect.right, textRect.top)
                        close()
                }

                with(bottomPath) {
                        moveTo(textRect.centerX(), textRect.bottom + rhombusSize / 2)
                        lineTo(textRect.left, textRect.bottom)
                        lineTo(textRect.right, textRect.bottom)
                        close()
                }

                // The font size is 0.37 of the box height, 23.5 for a 63.64 box.
                textPaint.textSize = (textRect.height() * 0.37).toFloat()
        }
}
