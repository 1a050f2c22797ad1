/*
 * Draws a two-row baseball line score: team A on the upper half and team B on the lower half, each
 * with an optional logo, a colored strip, the team name and one cell per score column, the last
 * column holding the totals. setScoreDetails rebuilds the columns and requests a new measure.
 * onMeasure widens the view by one cell per column, onSizeChanged calls layout to place every
 * rect, and onDraw only paints from those rects. setTeamLogos picks a LogoMode whose ratios split
 * the non-cell width, and relayouts at once when a size is already known.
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
import app.scoreboard.ScoreboardDelegate
import kotlin.math.min
import app.capsule.LiveDetails
import graphics.BitmapUtils
import styles.CardColor
import styles.LayoutRatios
import styles.LogoMode

class BaseballSetScoreboard
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs, 0), ScoreboardDelegate {

    override fun setTeamAName(teamAName: String) {
        this@BaseballSetScoreboard.teamAName = teamAName
        invalidate()
    }

    // Replaced by their scaled copies in layout, so afterwards they hold the bitmaps that get
    // drawn.
    var teamALogo: Bitmap? = null
    var teamBLogo: Bitmap? = null

    // Chosen by setTeamLogos; its ratios() drive the column widths in layout.
    var logoMode = LogoMode.WithNone

    override fun setTeamBName(teamBName: String) {
        this@BaseballSetScoreboard.teamBName = teamBName
        invalidate()
    }

    // Set by onMeasure; setTeamLogos relayouts only once both are positive.
    var viewWidth = 0

    var viewHeight = 0



    // One pair per column, team A first; the last pair is the totals and is drawn with the bold
    // accent paint.
    var scoreRows: List<Pair<String, String>> = listOf()
    // Total width of the score cells, inningCount * cellWidth, set in onMeasure. layout subtracts
    // it to get the width left for logos, strips and names.
    var inningsWidth = 0
    private var cellWidth: Int =0
    private var teamAName: String = ""
    private var teamBName: String = ""
    // Number of columns including the totals; onMeasure sizes the view from it.
    private var inningCount: Int = 0
    private var teamAColor: Int = Color.parseColor("#e92222")
    private var teamBColor: Int = Color.parseColor("#fff400")
    private val headerRectA: RectF = RectF()
    private val teamALogoRect: RectF = RectF()
    private val teamALogoBounds: RectF = RectF()
    private val teamAScoreRect: RectF = RectF()
    private val teamBScoreRect: RectF = RectF()
    private val teamBHeaderRect: RectF = RectF()
    private val teamBLogoRect: RectF = RectF()
    private val teamBLogoBounds: RectF = RectF()
    private val teamAHeaderRect: RectF = RectF()
    private val teamBHeaderRectAlt: RectF = RectF()
    private val linePaint: Paint
    private val lineBackgroundPaint: Paint
    private val scoreTextPaint: TextPaint
    private val boldTextPaint: TextPaint
    private val textBounds = Rect()

    init {

        val d: Int = Color.parseColor("#e8bd5e")
        val e: Int = Color.parseColor("#1d1814")
        linePaint = Paint().apply {

            color = e
            style = Paint.Style.FILL
        }
        lineBackgroundPaint = Paint().apply {

            color = e
            style = Paint.Style.FILL
        }
        scoreTextPaint = TextPaint().apply {

            isAntiAlias = true
            color = -1
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT
        }
        boldTextPaint = TextPaint().apply {

            isAntiAlias = true
            color = d
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun setTeamLogos(
        teamALogo: Bitmap?,
        teamBLogo: Bitmap?
    ) {
        // The four branches cover every null combination: both present, both absent, only A,
        // otherwise only B.
        this@BaseballSetScoreboard.logoMode =
            if (teamALogo != null && teamBLogo != null) {
                LogoMode.WithBothLogo
            } else if (teamALogo == null && teamBLogo == null) {

                LogoMode.WithNone
            } else if (teamALogo != null && teamBLogo == null) {
                LogoMode.WithOnlyTeamALogo
            } else {
                LogoMode.WithOnlyTeamBLogo
            }
        this@BaseballSetScoreboard.teamALogo = teamALogo
        this@BaseballSetScoreboard.teamBLogo = teamBLogo
        // Before the first measure these are zero, and onSizeChanged runs layout instead.
        if (viewHeight > 0 && viewWidth > 0) {
            layout(viewWidth, viewHeight)
            invalidate()
        }
    }

    override fun setScoreDetails(
        scoreA: String,
        scoreB: String,
        listOfScoreTeamA: List<String>,
        listOfScoreTeamB: List<String>
    ) {
        // The current inning's score is appended after the earlier innings' values, so each team
        // list ends with it.
        val list: List<String> =
            listOfScoreTeamA + scoreA
        val list2: List<String> =
            listOfScoreTeamB + scoreB
        var total = 0
        val it: Iterator<*> = list.iterator()
        while (it.hasNext()) {
            // Entries that are not integers count as 0.
            total += (it.next() as String).toIntOrNull() ?: 0
        }
        var totalOfB: Int = 0
        val it2: Iterator<*> = list2.iterator()
        while (it2.hasNext()) {
            totalOfB += (it2.next() as String).toIntOrNull() ?: 0
        }
        // zip keeps only as many columns as the shorter list, while each total still sums its
        // whole list. With the sample data this gives [(6,1), (1,6), (7,7)] and inningCount 3.
        scoreRows = list.zip(list2)
        // the totals form the last column
        scoreRows = scoreRows + Pair(total.toString(), totalOfB.toString())
        inningCount = scoreRows.size
        invalidate()
        // The width depends on inningCount, so a new measure pass is needed, not only a redraw.
        requestLayout()
    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {
    }

    override fun setDownYard(downYard: String) {
    }

    override fun setCardCounts(teamAYellowCards: Int, teamBYellowCards: Int, teamARedCards: Int, teamBRedCards: Int) {
    }

    fun setGameStatus(
        homeTimeout: Int,
        awayTimeout: Int,
        baseStatus: Int,
        atBat: Int
    ) {
    }

    fun setCardsColor(cardColor: CardColor) {
    }

    // Shows two score columns plus a totals column of 7 to 7.
    override fun showSampleData() {
        setScoreDetails(
            scoreA = "1",
            scoreB = "6",
            listOfScoreTeamA = listOf("6"),
            listOfScoreTeamB = listOf("1")
        )
    }

    override fun setTeamAColor(color: Int) {
        this@BaseballSetScoreboard.teamAColor = color
        invalidate()
    }

    override fun setTeamBColor(color: Int) {
        this@BaseballSetScoreboard.teamBColor = color
        invalidate()
    }

    override fun setTimerAndQuarter(
        time: String,
        score: String
    ) {
    }

    // Places every rect from w and h; called from onSizeChanged and setTeamLogos. Example h = 93:
    // halfHeight 46 (integer division), textHeight 29.44, team A row 11.96..41.4, team B row
    // 48.76..78.2.
    fun layout(
        w: Int,
        h: Int
    ) {
        val ratios: LayoutRatios = logoMode.ratios()
        // Width left for logos, color strips and names once the score cells are taken out; every
        // ratio below is a fraction of it.
        val restWidth = (w - inningsWidth).toFloat()
        val teamAScoreWidth = ratios.teamAScoreWidth * restWidth
        val teamBScoreWidth = ratios.teamBScoreWidth * restWidth
        val teamALogoWidth = ratios.teamALogoWidth * restWidth
        val teamBLogoWidth = ratios.teamBLogoWidth * restWidth
        val teamAColorWidth = ratios.teamAColorWidth * restWidth
        val teamBColorWidth = restWidth * ratios.teamBColorWidth
        val halfHeight = (h / 2).toFloat()
        val textHeight = (0.64 * halfHeight).toFloat()

        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamALogo) {
            // The scaled bitmap replaces the stored one, so later calls start from the scaled
            // bitmap.
            teamALogo = teamALogo?.let { BitmapUtils.scale(it, teamALogoWidth, halfHeight) }
        }
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamBLogo) {
            teamBLogo = teamBLogo?.let { BitmapUtils.scale(it, teamBLogoWidth, halfHeight) }
        }

        // 0.20 of halfHeight, which is 9.2 when halfHeight is 46.
        val logoTopGap = 0.26f * halfHeight - 0.06f * halfHeight
        teamALogoRect.apply {
            val logo = teamALogo
            // a logo taller than the space below the gap starts at the very top
            top = if (logo != null && logo.height > halfHeight - logoTopGap) 0.0f else logoTopGap
            bottom = halfHeight
            left = 0.0f
            right = teamALogoWidth / 2
        }
        BitmapUtils.setWidth(headerRectA, teamALogoRect.right)
        BitmapUtils.placeAfter(headerRectA, teamALogoRect)
        BitmapUtils.setWidth(teamAHeaderRect, teamAColorWidth)
        BitmapUtils.placeAfter(teamAHeaderRect, teamALogoRect)
        val teamARowTop = (halfHeight.toDouble() * 0.26).toFloat()
        teamAHeaderRect.top = teamARowTop
        teamAHeaderRect.bottom = teamARowTop + textHeight
        teamAScoreRect.top = teamARowTop
        teamAScoreRect.bottom = teamAHeaderRect.bottom
        teamAScoreRect.left = teamAHeaderRect.right
        // The score area starts at the end of the color strip and is widened by the logo column's
        // half width as well.
        teamAScoreRect.right = teamAScoreRect.left + teamAScoreWidth + teamALogoRect.right
        teamBLogoRect.top = halfHeight
        teamBLogoRect.bottom = halfHeight + textHeight
        teamBLogoRect.left = 0.0f
        teamBLogoRect.right = teamBLogoWidth / 2
        BitmapUtils.setWidth(teamBHeaderRect, teamBLogoRect.right)
        BitmapUtils.placeAfter(teamBHeaderRect, teamBLogoRect)
        BitmapUtils.setWidth(teamBHeaderRectAlt, teamBColorWidth)
        BitmapUtils.placeAfter(teamBHeaderRectAlt, teamBLogoRect)
        val teamBRowTop = (halfHeight.toDouble() * 0.06).toFloat() + halfHeight
        teamBHeaderRectAlt.top = teamBRowTop
        teamBHeaderRectAlt.bottom = teamBRowTop + textHeight
        teamBScoreRect.top = teamBRowTop
        teamBScoreRect.bottom = teamBHeaderRectAlt.bottom
        teamBScoreRect.left = teamBHeaderRectAlt.right
        teamBScoreRect.right = teamBScoreRect.left + teamBScoreWidth + teamBLogoRect.right
        teamALogoBounds.top = teamALogoRect.top
        // Right-aligns the logo bitmap to headerRectA.right; with no logo, the left edge is
        // headerRectA.right itself. Only left and top are used when drawing.
        teamALogoBounds.left = headerRectA.right - (teamALogo?.width ?: 0).toFloat()
        teamALogoBounds.right = teamALogoRect.left + halfHeight
        teamALogoBounds.bottom = teamALogoBounds.top + halfHeight
        teamBLogoBounds.top = teamBLogoRect.top
        teamBLogoBounds.left = teamBHeaderRect.right - (teamBLogo?.width ?: 0).toFloat()
        teamBLogoBounds.right = teamBLogoRect.left + halfHeight
        teamBLogoBounds.bottom = teamBLogoRect.top + halfHeight
        // Both paints share one size, 0.37 of the row height: 10.89 for a 29.44 row.
        val textSize = (textHeight * 0.37).toFloat()
        scoreTextPaint.textSize = textSize
        boldTextPaint.textSize = textSize
    }

    // Centers the text's measured bounds on (x, y). The x argument is evaluated first and fills
    // textBounds, which the y argument then reads.
    private fun drawCenteredText(
        canvas: Canvas,
        paint: TextPaint,
        text: String,
        x: Float,
        y: Float
    ) {
        canvas.drawText(
            text, x - paint.getTextBounds(text, 0, text.length, textBounds)
                .run { textBounds.exactCenterX() }, y - textBounds.exactCenterY(), paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(teamAScoreRect, lineBackgroundPaint)
        canvas.drawRect(teamBScoreRect, lineBackgroundPaint)
        // linePaint is recolored for each strip, so after a draw its color is teamBColor.
        with(linePaint) {

            color = teamAColor
            canvas.drawRect(teamAHeaderRect, this)
            color = teamBColor
            canvas.drawRect(teamBHeaderRectAlt, this)
        }
        // Fills the band to the right of each score rect, inningsWidth wide, that holds the score
        // cells.
        if (inningCount >= 0) {
            for (p in 0..inningCount) {
                teamAScoreRect.run {
                    canvas.drawRect(
                        this.right,
                        this.top,
                        this.right + inningsWidth,
                        this.bottom,
                        lineBackgroundPaint
                    )
                    teamBScoreRect.run {
                        canvas.drawRect(
                            this.right,
                            this.top,
                            this.right + inningsWidth,
                            this.bottom,
                            lineBackgroundPaint
                        )
                    }
                }
            }
        }
        val rowYForBrand = teamAScoreRect.centerY()
        val rowYForBrandGreek = teamBScoreRect.centerY()
        scoreRows.forEachIndexed { index: Int, scoreRow: Pair<String, String> ->
            val cellOffset = (cellWidth / 2 + cellWidth * index).toFloat()
            val xInnings = teamAScoreRect.right + cellOffset
            val xBrandGreek = teamBScoreRect.right + cellOffset
            // Every column but the last bolds the higher score of the pair, counting non-numbers
            // as 0, and a tie stays plain. The typeface is then reset so the team names below are
            // drawn plain.
            if (this.scoreRows.size - 1 != index) {
                val teamAScore = scoreRow.first.toShortOrNull() ?: 0.toShort()
                val teamBScore = scoreRow.second.toShortOrNull() ?: 0.toShort()
                with(scoreTextPaint) {

                    typeface =
                        if (teamAScore > teamBScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    drawCenteredText(canvas, this, scoreRow.first, xInnings, rowYForBrand)
                    typeface =
                        if (teamBScore > teamAScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    drawCenteredText(canvas, this, scoreRow.second, xBrandGreek, rowYForBrandGreek)
                    typeface = Typeface.DEFAULT
                }
            } else {
                // The totals column uses the bold accent paint for both teams.
                drawCenteredText(canvas, boldTextPaint, scoreRow.first, xInnings, rowYForBrand)
                drawCenteredText(canvas, boldTextPaint, scoreRow.second, xBrandGreek, rowYForBrandGreek)
            }
        }
        // Each name is centered between the end of its header rect and the end of its score rect.
        drawCenteredText(
            canvas,
            scoreTextPaint,
            teamAName,
            (headerRectA.right + teamAScoreRect.right) / 2,
            rowYForBrand
        )
        drawCenteredText(
            canvas,
            scoreTextPaint,
            teamBName,
            (teamBHeaderRect.right + teamBScoreRect.right) / 2,
            rowYForBrandGreek
        )
        // Logos are drawn last, so they sit over the strips and names.
        teamALogo?.let { teamALogo ->
            canvas.drawBitmap(teamALogo, teamALogoBounds.left, teamALogoBounds.top, null)
        }
        teamBLogo?.let { teamBLogo ->
            canvas.drawBitmap(teamBLogo, teamBLogoBounds.left, teamBLogoBounds.top, null)
        }
    }

    // Ignores the width spec. Example height 93: newWidth 100 and cellWidth 27, so three columns
    // give inningsWidth 81 and a width of 181.
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        var height: Int = View.MeasureSpec.getSize(heightMeasureSpec)
        val heightMode: Int = View.MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode != MeasureSpec.UNSPECIFIED && heightMode != MeasureSpec.EXACTLY) {

            height = min(height, height)
        }
        val newWidth = (height / 0.93).toInt()
        cellWidth = (newWidth * 0.27).toInt()
        inningsWidth = inningCount * cellWidth
        viewHeight = height
        viewWidth = newWidth + inningsWidth
        setMeasuredDimension(viewWidth, height)
    }

    override fun onSizeChanged(
        w: Int,
        h: Int,
        oldw: Int,
        oldh: Int
    ) {

        // Runs layout only when the size changes; logo changes go through setTeamLogos instead.
        layout(w, h)
    }
}
