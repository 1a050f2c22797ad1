/*
 * Draws a one-row basketball scoreboard as a custom View whose data arrives through the
 * ScoreboardDelegate setters. onMeasure derives the height from the width, and onSizeChanged and
 * setTeamLogos call recalcLogoLayout, which sizes the layout rects, text sizes and logos. onDraw
 * then paints only from those precomputed rects and the current text, color and card fields. Each
 * setter stores its value and calls invalidate; setTeamLogos also reruns the layout because the
 * widths depend on which logos are present. The rects start empty, so nothing is drawn in place
 * until a layout pass has run.
 */
package com.velvetro.swishLive.ui.scoreboard

import app.capsule.LiveDetails
import app.scoreboard.ScoreboardDelegate
import graphics.BitmapUtils
import styles.CardColor
import styles.LogoMode as RoxSaveCompanion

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
import kotlin.math.min

class BasketballScoreboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), ScoreboardDelegate {

    // Cards
    var teamAYellowCard = 0
    var teamBYellowCard = 0
    var teamARedCard = 0
    var teamBRedCard = 0

    // Logos
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    /**
     * Logo side as a fraction of the view width; the measured height, padding, text sizes and band
     * height all derive from it.
     */
    private val logoScale = 0.08f
    /**
     * Set in onMeasure and read by setTeamLogos; while it is still 0, setTeamLogos skips the
     * layout pass and leaves it to onSizeChanged.
     */
    private var measuredSize = 0
    /**
     * Chosen from which bitmaps setTeamLogos receives; recalcLogoLayout reads it both for the
     * relative widths and to decide which logos to rescale.
     */
    private var logoState = RoxSaveCompanion.WithNone

    // Rects do layout
    private val timerRect = RectF()
    private val upperBox = RectF()
    private val upperBand = RectF()

    private val teamALogoRect = RectF()
    private val teamANameRect = RectF()
    private val teamAScoreRect = RectF()

    private val teamBNameRect = RectF()
    private val lowerDarkBox = RectF()
    private val lowerLightBox = RectF()
    private val teamBLogoRect = RectF()
    private val teamBScoreRect = RectF()

    private val teamAStripe = RectF()
    private val teamBStripe = RectF()

    private val yellowCardRectA = RectF()
    private val yellowCardRectB = RectF()
    private val redCardRectA = RectF()
    private val redCardRectB = RectF()

    private val yellowColor = Color.parseColor("#f5d80b")
    private val redColor = Color.parseColor("#f50b0b")

    // Base
    private val fillPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    private val darkPaint = Paint().apply {
        color = Color.parseColor("#1d1814")
        style = Paint.Style.FILL
    }
    private val lightPaint = Paint().apply {
        color = Color.parseColor("#f8faf9")
        style = Paint.Style.FILL
    }

    // Paints
    private val scorePaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.BLACK
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    private val labelPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }
    private val cardPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private var baselineY = 0f

    // Scoreboard text
    var timerText = "1st 00:00"
    var teamAText = "TEAM A"
    var teamBText = "TEAM B"
    var scoreTeamA = "0"
    var scoreTeamB = "0"

    // Colors
    var colorTeamA = Color.parseColor("#e92222")
    var colorTeamB = Color.parseColor("#fff400")

    /**
     * Reused by drawCentered for each measurement, so drawing does not allocate a new Rect per
     * string.
     */
    private val textBounds = Rect()

    // ------------------ Lifecycle ------------------

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // A zero width is skipped, so the layout keeps its last values until a real size arrives.
        if (w > 0) recalcLogoLayout(w)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSizeSpec = MeasureSpec.getSize(widthMeasureSpec)
        val widthModeSpec = MeasureSpec.getMode(widthMeasureSpec)

        val preferredSize = widthSizeSpec

        val measured = if (widthModeSpec == MeasureSpec.UNSPECIFIED || widthModeSpec == MeasureSpec.EXACTLY) {
            widthSizeSpec
        } else {
            min(preferredSize, widthSizeSpec)
        }

        measuredSize = measured

        // Worked example for a 1000 px width: logo 80 px, padding 32 px, so the view is 1000 x 144
        // px.
        val logoSizePx = (measuredSize * logoScale).toInt()
        val padding = (logoSizePx * 0.4f).toInt()
        val totalHeight = logoSizePx + padding * 2

        setMeasuredDimension(measuredSize, totalHeight)
    }

    private fun recalcLogoLayout(size: Int) {
        val width = size.toFloat()

        // The relative widths come from logoState, so the layout must be recomputed whenever the
        // logo state changes, as setTeamLogos does.
        val layout = logoState.layoutWidths()
        val timerTextWidthRel = layout.timerWidth
        val teamANameWidthRel = layout.teamANameWidth
        val teamBNameWidthRel = layout.teamBNameWidth
        val teamAScoreWidthRel = layout.teamAScoreWidth
        val teamBScoreWidthRel = layout.teamBScoreWidth
        val upperBandWidthRel = layout.upperBandWidth
        val lowerBandWidthRel = layout.lowerBandWidth

        // For a 1000 px width: stripe 15 px, logo 80 px, padding 32 px, text size 32 px and band
        // height 5.6 px.
        val stripeWidth = width * 0.015f

        val logoSizePx = width * logoScale
        val padding = logoSizePx * 0.4f


        // Only a logo that logoState reports as present is rescaled to the square logo size; the
        // result replaces the stored bitmap.
        if (logoState == RoxSaveCompanion.WithBothLogo || logoState == RoxSaveCompanion.WithOnlyTeamALogo) {
            teamALogo = teamALogo?.let { BitmapUtils.scale(it, logoSizePx, logoSizePx) }
        }
        if (logoState == RoxSaveCompanion.WithBothLogo || logoState == RoxSaveCompanion.WithOnlyTeamBLogo) {
            teamBLogo = teamBLogo?.let { BitmapUtils.scale(it, logoSizePx, logoSizePx) }
        }

        labelPaint.textSize = (logoSizePx * 0.4).toFloat()
        scorePaint.textSize = (logoSizePx * 0.4).toFloat()

        val teanNameHeightPx = scorePaint.descent() - scorePaint.ascent()

        val bandHeightPx = (logoSizePx * 0.07).toFloat()

        // The only rect given explicit vertical bounds here. At 1000 px it spans 37.6 to 106.4,
        // inset by the band height inside the padded logo area.
        upperBand.apply {
            top = padding + (0f + (bandHeightPx))
            left = 0f; right = upperBandWidthRel * width / 2f
            bottom = padding + (logoSizePx - (bandHeightPx))
        }

        // Each following rect takes a width and is placed relative to the rect just before it, so
        // the order of these pairs fixes the chain. Reordering them changes the layout and the
        // rects onDraw fills.
        BitmapUtils.setWidth(upperBox, upperBandWidthRel * width / 2f)
        BitmapUtils.placeAfter(upperBox, upperBand)

        BitmapUtils.setWidth(teamANameRect, teamANameWidthRel * width)
        BitmapUtils.placeAfter(teamANameRect, upperBox)

        BitmapUtils.setWidth(teamAStripe, stripeWidth)
        BitmapUtils.placeAfter(teamAStripe, teamANameRect)

        BitmapUtils.setWidth(teamAScoreRect, teamAScoreWidthRel * width)
        BitmapUtils.placeAfter(teamAScoreRect, teamAStripe)

        BitmapUtils.setWidth(teamBNameRect, teamBNameWidthRel * width)
        BitmapUtils.placeAfter(teamBNameRect, teamAScoreRect)

        BitmapUtils.setWidth(teamBStripe, stripeWidth)
        BitmapUtils.placeAfter(teamBStripe, teamBNameRect)

        BitmapUtils.setWidth(teamBScoreRect, teamBScoreWidthRel * width)
        BitmapUtils.placeAfter(teamBScoreRect, teamBStripe)

        BitmapUtils.setWidth(lowerLightBox, lowerBandWidthRel * width / 2f)
        BitmapUtils.placeAfter(lowerLightBox, teamBScoreRect)

        BitmapUtils.setWidth(lowerDarkBox, lowerBandWidthRel * width / 2f)
        BitmapUtils.placeAfter(lowerDarkBox, lowerLightBox)

        BitmapUtils.setWidth(timerRect, timerTextWidthRel * width)
        BitmapUtils.placeAfter(timerRect, lowerDarkBox)

        // At 1000 px the top is 37.6 - 5.6 = 32, which equals the padding, so the logo sits inside
        // the height reserved by onMeasure.
        teamALogoRect.top = upperBand.top - bandHeightPx
        teamALogoRect.right = teamALogoRect.left + logoSizePx
        teamALogoRect.bottom = teamALogoRect.top + logoSizePx

        // Team B's logo is anchored to lowerLightBox and runs from the band height above its top
        // to one logo size below that top.
        teamBLogoRect.top = lowerLightBox.top - bandHeightPx
        teamBLogoRect.left = lowerLightBox.left
        teamBLogoRect.right = lowerLightBox.left + logoSizePx
        teamBLogoRect.bottom = lowerLightBox.top + logoSizePx

        // At 1000 px the card side is 28.8 px. The cards occupy the strip from 0 down to the top
        // of the name rect, above the team names.
        val yellowCardSize = padding * 0.9f

        yellowCardRectA.apply {
            top =  0f
            bottom = teamANameRect.top
            // Team A's cards go left to right from the name rect's left edge: one card width of
            // inset, yellow, a half-card gap, then red.
            left = teamANameRect.left + yellowCardSize
            right = left + yellowCardSize
        }

        redCardRectA.apply {
            top = 0f
            bottom = teamANameRect.top
            left = yellowCardRectA.right + (yellowCardSize * 0.5f)
            right = left + yellowCardSize
        }

        yellowCardRectB.apply {
            top = 0f
            bottom = teamBNameRect.top
            // Team B mirrors Team A from the right edge of its name rect, so yellow is nearer that
            // edge and red lies further left.
            right = teamBNameRect.right - yellowCardSize
            left = right - yellowCardSize
        }

        redCardRectB.apply {
            top = 0f
            bottom = teamBNameRect.top
            right = yellowCardRectB.left - (yellowCardSize * 0.5f)
            left = right - yellowCardSize
        }

        // Card digits scale with the height of the strip above the names, so they need the chained
        // rects computed first.
        cardPaint.textSize = teamANameRect.top * 0.7f

        // The vertical centre of Team A's name rect. All labels are centred on it, because
        // drawCentered treats it as a centre, not a baseline.
        baselineY = (teamANameRect.top + teamANameRect.bottom) / 2f
    }

    private fun drawCentered(text: String, paint: TextPaint, centerX: Float, centerY: Float, canvas: Canvas) {
        // The text bounds are measured per call, so the visible glyph box, not the font metrics,
        // is centred on the point. Strings with different glyph heights therefore sit at slightly
        // different baselines.
        paint.getTextBounds(text, 0, text.length, textBounds)
        val x = centerX - textBounds.exactCenterX()
        val y = centerY - textBounds.exactCenterY()
        canvas.drawText(text, x, y, paint)
    }

    // ------------------ Draw ------------------

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Fundo completo
        canvas.drawRect(upperBand, lightPaint)
        // Backgrounds are painted first, then cards, text and logos, so later layers cover earlier
        // ones. Logos end up on top of everything.
        canvas.drawRect(upperBox, darkPaint)

        canvas.drawRect(teamANameRect, darkPaint)
        // fillPaint is shared by the stripes and cards, so its color is set again before every
        // use.
        fillPaint.color = colorTeamA
        canvas.drawRect(teamAStripe, fillPaint)
        canvas.drawRect(teamAScoreRect, lightPaint)

        canvas.drawRect(teamBNameRect, darkPaint)
        fillPaint.color = colorTeamB
        canvas.drawRect(teamBStripe, fillPaint)
        canvas.drawRect(teamBScoreRect, lightPaint)

        canvas.drawRect(lowerLightBox, lightPaint)
        canvas.drawRect(lowerDarkBox, darkPaint)
        canvas.drawRect(timerRect, darkPaint)


        // Cards Team A
        if (teamAYellowCard > 0) {
            fillPaint.color = yellowColor
            canvas.drawRect(yellowCardRectA, fillPaint)
            if (teamAYellowCard > 1) {
                drawCentered(teamAYellowCard.toString(), cardPaint, yellowCardRectA.centerX(), yellowCardRectA.centerY(), canvas)
            }
        }
        if (teamARedCard > 0) {
            fillPaint.color = redColor
            canvas.drawRect(redCardRectA, fillPaint)
            if (teamARedCard > 1) {
                drawCentered(teamARedCard.toString(), cardPaint, redCardRectA.centerX(), redCardRectA.centerY(), canvas)
            }
        }

        // Cards Team B
        if (teamBYellowCard > 0) {
            fillPaint.color = yellowColor
            canvas.drawRect(yellowCardRectB, fillPaint)
            if (teamBYellowCard > 1) {
                drawCentered(teamBYellowCard.toString(), cardPaint, yellowCardRectB.centerX(), yellowCardRectB.centerY(), canvas)
            }
        }
        if (teamBRedCard > 0) {
            fillPaint.color = redColor
            canvas.drawRect(redCardRectB, fillPaint)
            if (teamBRedCard > 1) {
                drawCentered(teamBRedCard.toString(), cardPaint, redCardRectB.centerX(), redCardRectB.centerY(), canvas)
            }
        }

        // Textos centrados
        drawCentered(timerText, labelPaint, (timerRect.left + timerRect.right)/2f, baselineY, canvas)
        drawCentered(teamAText, labelPaint, (teamANameRect.left + teamANameRect.right)/2f, baselineY, canvas)
        drawCentered(teamBText, labelPaint, (teamBNameRect.left + teamBNameRect.right)/2f, baselineY, canvas)
        drawCentered(scoreTeamA, scorePaint, (teamAScoreRect.left + teamAScoreRect.right)/2f, baselineY, canvas)
        drawCentered(scoreTeamB, scorePaint, (teamBScoreRect.left + teamBScoreRect.right)/2f, baselineY, canvas)
        // Logos
        teamALogo?.let { canvas.drawBitmap(it, teamALogoRect.left, teamALogoRect.top, null) }
        teamBLogo?.let { canvas.drawBitmap(it, teamBLogoRect.left, teamBLogoRect.top, null) }
    }

    // ------------------ Métodos públicos ------------------

    override fun setTeamAName(teamAName: String) {
        this.teamAText = teamAName
        invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        this.teamBText = teamBName
        invalidate()
    }
    /**
     * Only the two score strings are stored; both are drawn as given in onDraw.
     */
    override fun setScoreDetails(scoreA: String, scoreB: String
                           , toupperA: List<String>, topUpperB: List<String>) {
        this.scoreTeamA = scoreA
        this.scoreTeamB = scoreB
        invalidate()
    }
    override fun setTimerAndQuarter(time: String, section: String) {
        // The section comes first, so section "Q2" with time "05:00" shows as "Q2 05:00".
        this.timerText = "$section $time"
        invalidate()
    }

    override fun setDownYard(downYard: String) {

    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {

    }

    /**
     * The parameters are ordered both yellows, then both reds, which differs from the order of the
     * assignments below.
     */
    override fun setCardCounts(teamAYellow: Int, teamBYellow: Int, teamARed: Int, teamBRed: Int) {
        this.teamAYellowCard = teamAYellow
        this.teamARedCard = teamARed
        this.teamBYellowCard = teamBYellow
        this.teamBRedCard = teamBRed
        invalidate()
    }
    override fun setTeamLogos(logoA: Bitmap?, logoB: Bitmap?) {
        val teamALogoBack = logoA
        val teamBLogoBack = logoB

        // The mode follows from which arguments are null, for example a null logoA with a non-null
        // logoB gives WithOnlyTeamBLogo.
        logoState = when {
            teamALogoBack != null && teamBLogoBack != null -> RoxSaveCompanion.WithBothLogo
            teamALogoBack == null && teamBLogoBack == null -> RoxSaveCompanion.WithNone
            teamALogoBack != null && teamBLogoBack == null -> RoxSaveCompanion.WithOnlyTeamALogo
            else -> RoxSaveCompanion.WithOnlyTeamBLogo
        }

        teamALogo = teamALogoBack
        teamBLogo = teamBLogoBack

        // Before the first measure there is no width to lay out against, so only the fields are
        // updated and onSizeChanged later runs the layout.
        if (measuredSize > 0) {
            recalcLogoLayout(measuredSize)
            invalidate()
        }
    }

    override fun setTeamAColor(color: Int) { this.colorTeamA = color; invalidate() }
    override fun setTeamBColor(color: Int) { this.colorTeamB = color; invalidate() }

    /**
     * One card of each kind is set per team, so every card is drawn without a number. Names and
     * colors are left unchanged.
     */
    override fun showSampleData() {
        scoreTeamA = "2"; scoreTeamB = "2"
        teamAYellowCard = 1; teamBYellowCard = 1
        teamARedCard = 1; teamBRedCard = 1
        timerText = "3:35"; invalidate()
    }

    fun setCardsColor(cardColor: CardColor) {

    }
}
