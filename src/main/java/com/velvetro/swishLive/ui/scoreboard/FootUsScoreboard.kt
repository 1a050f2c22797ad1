/*
 * Draws a one-row scoreboard strip for a football-style game, with card markers in a band above
 * the row and team logos drawn over it. Callers push state through the ScoreboardDelegate setters,
 * which store fields and request a redraw. onMeasure records the width, computeLayout turns that
 * width into rectangles, text sizes and scaled logos, and onDraw paints those rectangles and
 * strings. Geometry depends only on viewWidth and logoState, so only setTeamLogos and
 * onSizeChanged re-run the layout. computeLayout must run after onMeasure has set a positive
 * width, because every size is a fraction of it.
 */
package com.velvetro.swishLive.ui.scoreboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import app.scoreboard.ScoreboardDelegate
import graphics.BitmapUtils
import kotlin.math.min
import app.capsule.LiveDetails
import styles.CardColor
import styles.LogoMode as AudioFormat

/**
 * The default attrs value lets the view be built from code as well as inflated from a layout.
 */
class FootUsScoreboard constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), ScoreboardDelegate {

    /**
     * These text defaults are shown until the delegate setters replace them; setTimerAndQuarter
     * builds the timer text as unit, then time.
     */
    var timerText = "1st 00:00"
    var teamAText = "TEAM A"
    var teamBText = "TEAM B"
    var scoreTeamA = "0"
    var scoreTeamB = "0"
    var scoreDownYardText = "1st & 10"
    /**
     * Each logo field holds the caller's bitmap until computeLayout replaces it with a copy scaled
     * to a baseSizePx square; a later layout pass scales that already scaled copy again.
     */
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null

    /**
     * A count of zero hides the marker, one shows a plain colored block, and two or more also
     * prints the number inside the block.
     */
    var teamAYellowCard: Int = 0
    var teamBYellowCard: Int = 0
    var teamARedCard: Int = 0
    var teamBRedCard: Int = 0

    @ColorInt
    var colorTeamA: Int = Color.parseColor("#e92222")

    @ColorInt
    var colorTeamB: Int = Color.parseColor("#fff400")

    @ColorInt private val yellowColor: Int = Color.parseColor("#f5d80b")
    @ColorInt private val redColor: Int = Color.parseColor("#f50b0b")

    /**
     * Every vertical size comes from this fraction of the width: the base strip height, the logo
     * side and the text size. With a width of 1000 px the base is 80 px.
     */
    private val bitmapSizeRatio = 0.08f
    /**
     * Set in onMeasure. While it is zero no layout has been computed, and setTeamLogos checks this
     * before re-running computeLayout.
     */
    private var viewWidth = 0

    /**
     * Chosen in setTeamLogos from which logos are present; computeLayout reads its layoutRatios()
     * for every segment width and to decide which logos to scale.
     */
    private var logoState: AudioFormat = AudioFormat.WithNone

    /**
     * Vertical center shared by every string in the main row; computeLayout takes it from the team
     * A name rect.
     */
    private var textCenterY = 0f

    private val timerRect = RectF()
    private val timerBackgroundRect = RectF()
    private val timerFrameRect = RectF()
    private val teamALogoRect = RectF()
    private val teamANameRect = RectF()
    private val teamAScoreRect = RectF()
    private val teamBNameRect = RectF()
    private val teamBScoreFrameRect = RectF()
    private val teamAScoreFrameRect = RectF()
    private val teamBLogoRect = RectF()
    private val teamBScoreRect = RectF()
    private val downYardRect = RectF()
    private val teamAIndicatorRect = RectF()
    private val teamBIndicatorRect = RectF()

    private val teamAYellowCardRect = RectF()
    private val teamBYellowCardRect = RectF()
    private val teamARedCardRect = RectF()
    private val teamBRedCardRect = RectF()

    /**
     * Scratch bounds reused by every drawCenteredText call.
     */
    private val textBoundsRect = Rect()

    @ColorInt private val lightColor: Int = Color.parseColor("#f8faf9")
    @ColorInt private val darkColor: Int = Color.parseColor("#1d1814")

    /**
     * onDraw recolors this paint before each team indicator and card marker, so its current color
     * is whatever was set last.
     */
    private val whitePaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private val darkPaint = Paint().apply {
        color = darkColor
        style = Paint.Style.FILL
    }
    private val lightPaint = Paint().apply {
        color = lightColor
        style = Paint.Style.FILL
    }

    /**
     * computeLayout overwrites this 16 dp starting size, and those of the other two text paints,
     * with sizes tied to the view width.
     */
    private val scorePaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.BLACK
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private val teamNamePaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private val cardCountPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    /**
     * Name, down-and-distance and color setters only store the value and redraw; text is centered
     * at draw time, so no layout pass is needed.
     */
    override fun setTeamAName(teamAName: String) {
        teamAText = teamAName
        invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        teamBText = teamBName
        invalidate()
    }

    override fun setDownYard(downYard: String) {
        scoreDownYardText = downYard
        invalidate()
    }

    override fun setTeamAColor(color: Int) {
        this.colorTeamA = color
        invalidate()
    }

    override fun setTeamBColor(color: Int) {
        this.colorTeamB = color
        invalidate()
    }

    fun setCardsColor(cardColor: CardColor) {
    }

    /**
     * Scores are kept as strings and drawn exactly as given, centered in their score rectangles.
     */
    override fun setScoreDetails(
        scoreA: String, scoreB: String, errorTeamA: List<String>, errorTeamB: List<String>
    ) {
        this.scoreTeamA = scoreA
        this.scoreTeamB = scoreB
        invalidate()
    }

    override fun setTeamLogos(teamALogo: Bitmap?, teamBLogo: Bitmap?) {
        // Maps the four null/non-null combinations to a logo mode, e.g. only teamALogo present
        // gives WithOnlyTeamALogo; the mode changes segment widths in computeLayout.
        logoState = if (teamALogo != null && teamBLogo != null) {
            AudioFormat.WithBothLogo
        } else if (teamALogo == null && teamBLogo == null) {
            AudioFormat.WithNone
        } else if (teamALogo != null && teamBLogo == null) {
            AudioFormat.WithOnlyTeamALogo
        } else {
            AudioFormat.WithOnlyTeamBLogo
        }

        this.teamALogo = teamALogo
        this.teamBLogo = teamBLogo

        // Before the first measure the width is zero, so layout is left to onSizeChanged. After
        // that the layout is redone at once, because segment widths and logo scaling depend on the
        // new mode.
        if (viewWidth > 0) {
            computeLayout()
            invalidate()
        }
    }

    override fun setTimerAndQuarter(time: String, unit: String) {
        // Unit "1st" and time "00:00" give "1st 00:00", the same form as the default text.
        timerText = "$unit $time"
        invalidate()
    }

    /**
     * Fills scores, the timer and one card of each kind for preview; with counts of 1 the markers
     * show without numbers.
     */
    override fun showSampleData() {
        scoreTeamA = "2"
        scoreTeamB = "2"
        timerText = "3:35"

        teamAYellowCard = 1
        teamBYellowCard = 1
        teamARedCard = 1
        teamBRedCard = 1
        invalidate()
    }

    override fun setBaseballInfo(
        liveDetails: LiveDetails
    ) {

    }

    /**
     * Only the counts are stored; the marker rectangles are fixed by computeLayout, and onDraw
     * decides from each count what to show.
     */
    override fun setCardCounts(teamAYellowCard: Int, teamBYellowCard: Int, teamARedCard: Int, teamBRedCard: Int) {
        this.teamAYellowCard = teamAYellowCard
        this.teamARedCard = teamARedCard

        this.teamBYellowCard = teamBYellowCard
        this.teamBRedCard = teamBRedCard
        invalidate()
    }

    // Places the scoreboard segments one after another, sized from the view width.
    private fun computeLayout() {
        // Worked example for w = 1000: baseSizePx is 80, bitmapOffset 32, text size 32 and
        // timerPadding 5.6.
        val w = viewWidth.toFloat()

        // Segment widths are fractions of w taken from the logo mode, so the row's horizontal
        // split changes with which logos are present.
        val scoreSize = logoState.layoutRatios()

        val timerWidth = w * scoreSize.timerWidthRatio
        val teamANameWidth = w * scoreSize.teamANameWidthRatio
        val teamBNameWidth = w * scoreSize.teamBNameWidthRatio
        val teamAScoreWidth = w * scoreSize.teamAScoreWidthRatio
        val teamBScoreWidth = w * scoreSize.teamBScoreWidthRatio
        val timerFrameWidth = w * scoreSize.timerFrameWidthRatio
        val scoreFrameWidth = w * scoreSize.scoreFrameWidthRatio
        val indicatorWidth = w * 0.013f
        val downYardWidth = w * scoreSize.downYardWidthRatio

        val baseSizePx = w * bitmapSizeRatio
        // The main row is shifted down by this amount, leaving a band above it for card markers;
        // onMeasure adds a band of this height above and below the base height.
        val bitmapOffset = baseSizePx * 0.4f

        // A logo is scaled only for a side the mode marks as present, and the ?.let also skips a
        // null bitmap.
        if (logoState == AudioFormat.WithBothLogo || logoState == AudioFormat.WithOnlyTeamALogo) {
            teamALogo = teamALogo?.let { BitmapUtils.scale(it, baseSizePx, baseSizePx) }
        }
        if (logoState == AudioFormat.WithBothLogo || logoState == AudioFormat.WithOnlyTeamBLogo) {
            teamBLogo = teamBLogo?.let { BitmapUtils.scale(it, baseSizePx, baseSizePx) }
        }

        val textSize = (baseSizePx * 0.4).toFloat()
        teamNamePaint.textSize = textSize
        scorePaint.textSize = textSize

        val teamANameHeight = (scorePaint.descent() - scorePaint.ascent())

        val timerPadding = (baseSizePx * 0.07).toFloat()

        // The timer frame spans the base height less padding at both edges, shifted down by
        // bitmapOffset: with w = 1000 its top is 37.6 and its bottom 106.4.
        timerFrameRect.top = (0f + timerPadding) + bitmapOffset
        timerFrameRect.left = 0f
        timerFrameRect.right = timerFrameWidth / 2f
        timerFrameRect.bottom = baseSizePx - timerPadding + bitmapOffset

        // Keep the steps below in this order: each rect gets its width and is then placed relative
        // to the rect handled just before it, so moving one step shifts every later segment.
        BitmapUtils.setWidth(timerBackgroundRect, timerFrameRect.right)
        BitmapUtils.placeAfter(timerBackgroundRect, timerFrameRect)

        BitmapUtils.setWidth(teamANameRect, teamANameWidth)
        BitmapUtils.placeAfter(teamANameRect, timerBackgroundRect)

        BitmapUtils.setWidth(teamAIndicatorRect, indicatorWidth)
        BitmapUtils.placeAfter(teamAIndicatorRect, teamANameRect)

        BitmapUtils.setWidth(teamAScoreRect, teamAScoreWidth)
        BitmapUtils.placeAfter(teamAScoreRect, teamAIndicatorRect)

        BitmapUtils.setWidth(teamBNameRect, teamBNameWidth)
        BitmapUtils.placeAfter(teamBNameRect, teamAScoreRect)

        BitmapUtils.setWidth(teamBIndicatorRect, indicatorWidth)
        BitmapUtils.placeAfter(teamBIndicatorRect, teamBNameRect)

        BitmapUtils.setWidth(teamBScoreRect, teamBScoreWidth)
        BitmapUtils.placeAfter(teamBScoreRect, teamBIndicatorRect)

        // The score frame width is split in half between two adjacent frames.
        BitmapUtils.setWidth(teamAScoreFrameRect, scoreFrameWidth / 2f)
        BitmapUtils.placeAfter(teamAScoreFrameRect, teamBScoreRect)

        BitmapUtils.setWidth(teamBScoreFrameRect, scoreFrameWidth / 2f)
        BitmapUtils.placeAfter(teamBScoreFrameRect, teamAScoreFrameRect)

        BitmapUtils.setWidth(timerRect, timerWidth)
        BitmapUtils.placeAfter(timerRect, teamBScoreFrameRect)

        BitmapUtils.setWidth(downYardRect, downYardWidth)
        BitmapUtils.placeAfter(downYardRect, timerRect)

        // Logo rects are squares of side baseSizePx that start timerPadding above the row, so with
        // w = 1000 they run from 32 to 112. teamALogoRect.left is never assigned here and stays 0.
        teamALogoRect.top = timerFrameRect.top - timerPadding
        teamALogoRect.right = teamALogoRect.left + baseSizePx
        teamALogoRect.bottom = teamALogoRect.top + baseSizePx

        // The team B logo starts at the left edge of the first score frame; its bottom is measured
        // from the frame top, so it ends padding lower than top plus side.
        teamBLogoRect.top = teamAScoreFrameRect.top - timerPadding
        teamBLogoRect.left = teamAScoreFrameRect.left
        teamBLogoRect.right = teamBLogoRect.left + baseSizePx
        teamBLogoRect.bottom = teamAScoreFrameRect.top + baseSizePx

        // With w = 1000, markers are 28.8 px wide with 14.4 px gaps.
        val cardWidth = bitmapOffset * 0.9f
        val cardSpacing = cardWidth * 0.5f

        // Team A markers run rightward, yellow then red, starting one card width inside the name
        // rect. Team B mirrors this leftward from the right end of its name rect. All markers span
        // from the view top down to the top of the name rect.
        teamAYellowCardRect.apply {
            top = 0f
            bottom = teamANameRect.top
            left = teamANameRect.left + cardWidth
            right = left + cardWidth
        }

        teamARedCardRect.apply {
            top = 0f
            bottom = teamANameRect.top
            left = teamAYellowCardRect.right + cardSpacing
            right = left + cardWidth
        }

        teamBYellowCardRect.apply {
            top = 0f
            bottom = teamBNameRect.top
            right = teamBNameRect.right - cardWidth
            left = right - cardWidth
        }

        teamBRedCardRect.apply {
            top = 0f
            bottom = teamBNameRect.top
            right = teamBYellowCardRect.left - cardSpacing
            left = right - cardWidth
        }

        // The count text size follows the height of the band above the row.
        cardCountPaint.textSize = teamANameRect.top * 0.7f

        textCenterY = (teamANameRect.top + teamANameRect.bottom) / 2f
    }

    private fun drawCenteredText(canvas: Canvas, paint: TextPaint, text: String, centerX: Float, baselineY: Float) {
        // Text bounds are measured relative to the drawing origin, so subtracting their exact
        // center moves the glyph box's center onto the target point. For example, bounds from x 2
        // to 120 have a center of 61, so the text is drawn from centerX - 61. The baselineY
        // argument is used as the desired vertical center.
        paint.getTextBounds(text, 0, text.length, textBoundsRect)
        val textRectWidth = textBoundsRect.exactCenterX()
        val textRectHeight = textBoundsRect.exactCenterY()
        canvas.drawText(text, centerX - textRectWidth, baselineY - textRectHeight, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Layers go backgrounds, then card markers, then text, then logos, so each later layer
        // draws over the earlier ones.
        canvas.drawRect(timerFrameRect, lightPaint)
        canvas.drawRect(timerBackgroundRect, darkPaint)
        canvas.drawRect(teamANameRect, darkPaint)

        // Recoloring just before each use gives each indicator its own team color.
        whitePaint.color = colorTeamA
        canvas.drawRect(teamAIndicatorRect, whitePaint)
        canvas.drawRect(teamAScoreRect, lightPaint)

        canvas.drawRect(teamBNameRect, darkPaint)

        whitePaint.color = colorTeamB
        canvas.drawRect(teamBIndicatorRect, whitePaint)
        canvas.drawRect(teamBScoreRect, lightPaint)

        canvas.drawRect(teamAScoreFrameRect, lightPaint)
        canvas.drawRect(teamBScoreFrameRect, darkPaint)

        canvas.drawRect(timerRect, darkPaint)
        canvas.drawRect(downYardRect, darkPaint)

        // All four card kinds follow the same rule, and the count is centered on the marker's own
        // rect.
        if (teamAYellowCard > 0) {
            whitePaint.color = yellowColor
            canvas.drawRect(teamAYellowCardRect, whitePaint)
            if (teamAYellowCard > 1) {
                drawCenteredText(
                    canvas, cardCountPaint, teamAYellowCard.toString(), teamAYellowCardRect.centerX(), teamAYellowCardRect.centerY()
                )
            }
        }

        if (teamARedCard > 0) {
            whitePaint.color = redColor
            canvas.drawRect(teamARedCardRect, whitePaint)
            if (teamARedCard > 1) {
                drawCenteredText(
                    canvas, cardCountPaint, teamARedCard.toString(), teamARedCardRect.centerX(), teamARedCardRect.centerY()
                )
            }
        }

        if (teamBYellowCard > 0) {
            whitePaint.color = yellowColor
            canvas.drawRect(teamBYellowCardRect, whitePaint)
            if (teamBYellowCard > 1) {
                drawCenteredText(
                    canvas, cardCountPaint, teamBYellowCard.toString(), teamBYellowCardRect.centerX(), teamBYellowCardRect.centerY()
                )
            }
        }

        if (teamBRedCard > 0) {
            whitePaint.color = redColor
            canvas.drawRect(teamBRedCardRect, whitePaint)
            if (teamBRedCard > 1) {
                drawCenteredText(
                    canvas, cardCountPaint, teamBRedCard.toString(), teamBRedCardRect.centerX(), teamBRedCardRect.centerY()
                )
            }
        }

        drawCenteredText(
            canvas, teamNamePaint, timerText, (timerRect.left + timerRect.right) / 2f, textCenterY
        )

        drawCenteredText(
            canvas, teamNamePaint, teamAText, (teamANameRect.left + teamANameRect.right) / 2f, textCenterY
        )
        drawCenteredText(
            canvas, teamNamePaint, teamBText, (teamBNameRect.left + teamBNameRect.right) / 2f, textCenterY
        )

        drawCenteredText(
            canvas, teamNamePaint, scoreDownYardText, (downYardRect.left + downYardRect.right) / 2f, textCenterY
        )

        drawCenteredText(
            canvas, scorePaint, scoreTeamA, (teamAScoreRect.left + teamAScoreRect.right) / 2f, textCenterY
        )
        drawCenteredText(
            canvas, scorePaint, scoreTeamB, (teamBScoreRect.left + teamBScoreRect.right) / 2f, textCenterY
        )

        // Logos go last, drawn from their rects' top-left corners; a null logo is skipped.
        teamALogo?.let { canvas.drawBitmap(it, teamALogoRect.left, teamALogoRect.top, null) }
        teamBLogo?.let { canvas.drawBitmap(it, teamBLogoRect.left, teamBLogoRect.top, null) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        if (widthMode == MeasureSpec.AT_MOST && widthMode != MeasureSpec.EXACTLY) {
            widthSize = min(widthSize, widthSize)
        }

        // The width is kept as the spec gives it. The height is the base strip plus two bands: for
        // 1000 px that is 80 + 32 * 2 = 144.
        viewWidth = widthSize
        val resolvedHeight = (widthSize * bitmapSizeRatio).toInt()

        setMeasuredDimension(widthSize, resolvedHeight + (resolvedHeight * 0.4f).toInt() * 2)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The layout reads viewWidth from onMeasure rather than w; a zero width skips the layout.
        if (w > 0) {
            computeLayout()
        }
    }
}
