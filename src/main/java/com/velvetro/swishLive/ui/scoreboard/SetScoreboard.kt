/*
 * Draws a two-row scoreboard with one row per team: a colored score box, a team name, an optional
 * logo and a strip of cells holding per-set values followed by the current score. Callers feed it
 * through the ScoreboardDelegate setters, which store fields and then request a redraw or a
 * relayout. onMeasure derives the size from the height and the entry count, and sets totalWidth
 * and cellWidth. layoutElements reads totalWidth and fills the shared RectF fields, running from
 * onSizeChanged or setTeamLogos, and onDraw paints only from those rects, the paints and the
 * entries list.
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
import graphics.BitmapUtils
import kotlin.math.min
import app.capsule.LiveDetails
import styles.CardColor
import styles.LogoMode

class SetScoreboard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs), ScoreboardDelegate {

    fun setBounds(left: Int, top: Int, right: Int, bottom: Int) { }

    /**
     * Both branches give entries [("6","1"),("1","6"),(score,score)], so two set cells and one
     * current-score cell.
     */
    override fun showSampleData() {
        if (setAndGameMode == SAG_MODE_GAME_ONLY)
            setScoreDetails("40", "40", listOf("6", "1"), listOf("1", "6"))
        else
            setScoreDetails("4", "4", listOf("6", "1"), listOf("1", "6"))
    }

    override fun setTimerAndQuarter(time: String, quarterTime: String) { }

    /**
     * The four null/non-null combinations map one-to-one onto a LogoMode, whose ratios() later
     * decide how wide each logo area is.
     */
    override fun setTeamLogos(logoTeamA: Bitmap?, logoTeamB: Bitmap?) {

        if (logoTeamA != null && logoTeamB != null)
            logoMode = LogoMode.WithBothLogo
        else if (logoTeamA == null && logoTeamB == null)
            logoMode = LogoMode.WithNone
        else if (logoTeamA != null && logoTeamB == null)
            logoMode = LogoMode.WithOnlyTeamALogo
        else
            logoMode = LogoMode.WithOnlyTeamBLogo

        this.teamALogo = logoTeamA;
        this.teamBLogo = logoTeamB;

        // Before the first layout pass the width and height are 0, so layout is skipped and left
        // to onSizeChanged. Note that layoutElements replaces the stored logos with their scaled
        // copies.
        if (width > 0 && height > 0) {
            layoutElements(width, height)
            invalidate()
        }
    }
    
    /**
     * Each list gets its current score appended and is then zipped by index, and zip stops at the
     * shorter list. For example, aSets ["6","1"], bSets ["1","6"] and scores "4"/"4" give
     * [("6","1"),("1","6"),("4","4")].
     */
    override fun setScoreDetails(scoreA: String, scoreB: String, aSets: List<String>, bSets: List<String>) {
        entries = (aSets + scoreA).zip(bSets + scoreB)

        entryCount = entries.size
        
        invalidate()
        // A relayout is needed because entryCount feeds totalWidth in onMeasure, which changes the
        // measured width.
        requestLayout()
    }

    override fun setDownYard(downYard: String) { }
    override fun setCardCounts(teamAYellowCards: Int, teamBYellowCards: Int, teamARedCards: Int, teamBRedCards: Int) { }
    override fun setTeamAName(teamAName: String) { teamAText = teamAName; invalidate() }
    override fun setTeamBName(teamBName: String) { teamBText = teamBName; invalidate() }
    override fun setTeamAColor(color: Int) { colorTeamA = color; invalidate() }
    override fun setTeamBColor(color: Int) { colorTeamB = color; invalidate() }
    fun setCardsColor(cardColor: CardColor) { }
    override fun setBaseballInfo(liveDetails: LiveDetails) { }
    
    /**
     * true selects SAG_MODE_GAME_ONLY. onDraw uses the mode value as a distance from the end of
     * entries to choose the highlighted cell.
     */
    fun setSetAndGame(isSetAndGame: Boolean) {
        setAndGameMode = if (isSetAndGame)
            SAG_MODE_GAME_ONLY
        else
            SAG_MODE_SET_AND_GAME
    }

    companion object {
        /**
         * With 3 entries, the value 1 highlights index 2 (the last) and the value 2 highlights
         * index 1.
         */
        private const val SAG_MODE_SET_AND_GAME = 1
        private const val SAG_MODE_GAME_ONLY = 2
    }
    
    private fun layoutElements(w: Int, h: Int) {
        val mode = logoMode.ratios()
        // The measured width is the base width plus totalWidth, so this is the base width. For
        // example, at height 93 it is 100, and every area width below is a ratio from
        // logoMode.ratios() times this value.
        val scoreboardCenterOffset = w - totalWidth

        val rowGapA = mode.teamAScoreWidth * scoreboardCenterOffset
        val rowGapB = mode.teamBScoreWidth * scoreboardCenterOffset
        val scoreWidthA = mode.teamAColorWidth * scoreboardCenterOffset
        val scoreWidthB = mode.teamBColorWidth * scoreboardCenterOffset
        val logoWidthA = mode.teamALogoWidth * scoreboardCenterOffset
        val logoWidthB = mode.teamBLogoWidth * scoreboardCenterOffset

        // h / 2 is integer division before the float conversion, so h=93 gives 46.
        val row1Height = (h / 2).toFloat()
        // This is 64% of the half height (46 gives 29.44) and is the height of the score boxes and
        // rows.
        val heightWithPadding = (0.64 * (h / 2)).toFloat()

        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamALogo)
            teamALogo = teamALogo?.let { BitmapUtils.scale(it, logoWidthA, row1Height) }
        if (logoMode == LogoMode.WithBothLogo || logoMode == LogoMode.WithOnlyTeamBLogo)
            teamBLogo = teamBLogo?.let { BitmapUtils.scale(it, logoWidthB, row1Height) }

        // The padding works out to 0.20 × row1Height, which is 9.2 for 46.
        val verticalPadding = 0.26f * row1Height - 0.06f * row1Height
        // A logo taller than the padded space starts flush at the top instead.
        teamALogoRect.top =
            if ((teamALogo?.height ?: 0) > row1Height - verticalPadding) 0f else verticalPadding
        teamALogoRect.bottom = row1Height
        teamALogoRect.left = 0f
        teamALogoRect.right = logoWidthA / 2f
        BitmapUtils.setWidth(teamALogoSlot, teamALogoRect.right)
        BitmapUtils.placeAfter(teamALogoSlot, teamALogoRect)
        BitmapUtils.setWidth(teamAScoreBox, scoreWidthA)
        BitmapUtils.placeAfter(teamAScoreBox, teamALogoRect)
        // The A box starts 26% down its half (11.96 for 46) and ends 29.44 lower, at 41.4. The row
        // shares that band and runs from the box's right edge for rowGapA plus half the logo
        // width.
        teamAScoreBox.top = (0.26 * (h / 2)).toFloat()
        teamAScoreBox.bottom = teamAScoreBox.top + heightWithPadding
        teamARow.top = teamAScoreBox.top
        teamARow.bottom = teamAScoreBox.bottom
        teamARow.left = teamAScoreBox.right
        teamARow.right = teamARow.left + rowGapA + teamALogoRect.right

        teamBLogoRect.top = row1Height
        teamBLogoRect.bottom = row1Height + heightWithPadding
        teamBLogoRect.left = 0f
        teamBLogoRect.right = logoWidthB / 2f
        BitmapUtils.setWidth(teamBLogoSlot, teamBLogoRect.right)
        BitmapUtils.placeAfter(teamBLogoSlot, teamBLogoRect)
        BitmapUtils.setWidth(teamBScoreBox, scoreWidthB)
        BitmapUtils.placeAfter(teamBScoreBox, teamBLogoRect)
        // The B box sits 6% below the midline (46 + 2.76 = 48.76), in the lower half.
        val yShiftB = (0.06 * (h / 2)).toFloat()
        teamBScoreBox.top = yShiftB + row1Height
        teamBScoreBox.bottom = teamBScoreBox.top + heightWithPadding
        teamBRow.top = teamBScoreBox.top
        teamBRow.bottom = teamBScoreBox.bottom
        teamBRow.left = teamBScoreBox.right
        teamBRow.right = teamBRow.left + rowGapB + teamBLogoRect.right

        teamALogoDrawRect.top = teamALogoRect.top
        // Setting the left edge to the slot's right edge minus the bitmap width right-aligns the
        // logo in its slot. drawBitmap reads only left and top.
        teamALogoDrawRect.left = teamALogoSlot.right - (teamALogo?.width ?: 0)
        teamALogoDrawRect.right = teamALogoRect.left + row1Height
        teamALogoDrawRect.bottom = teamALogoDrawRect.top + row1Height

        teamBLogoDrawRect.top = teamBLogoRect.top
        teamBLogoDrawRect.left = teamBLogoSlot.right - (teamBLogo?.width ?: 0)
        teamBLogoDrawRect.right = teamBLogoRect.left + row1Height
        teamBLogoDrawRect.bottom = teamBLogoRect.top + row1Height

        // Both paints share one size, 37% of the row height: 29.44 gives about 10.9.
        lightTextPaint.textSize = (heightWithPadding * 0.37).toFloat()
        darkTextPaint.textSize = (heightWithPadding * 0.37).toFloat()
    }

    /**
     * Subtracting the exact center of the glyph bounds centers the text on (x, y) on both axes.
     * This relies on LEFT alignment and overwrites the shared textBounds.
     */
    private fun TextPaint.drawCenteredText(canvas: Canvas, text: String, x: Float, y: Float) {
        getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, x - textBounds.exactCenterX(), y - textBounds.exactCenterY(), this)
    }

    /**
     * The draw order is row backgrounds, score boxes, the cell strip, cell text, names and then
     * logos, so logos land on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val rowPaint = rowPaint
        val p = fillPaint

        canvas.drawRect(teamARow, rowPaint)
        canvas.drawRect(teamBRow, rowPaint)

        p.color = colorTeamA
        canvas.drawRect(teamAScoreBox, p)
        p.color = colorTeamB
        canvas.drawRect(teamBScoreBox, p)

        // This paints the background strip, totalWidth wide, to the right of each row, where the
        // entry cells go.
        for (i in 0..entryCount) {
            canvas.drawRect(teamARow.right, teamARow.top, teamARow.right + totalWidth, teamARow.bottom, rowPaint)
            canvas.drawRect(teamBRow.right, teamBRow.top, teamBRow.right + totalWidth, teamBRow.bottom, rowPaint)
        }

        val cellOffset = cellWidth / 2
        val yA = teamARow.centerY()
        val yB = teamBRow.centerY()

        for ((i, st) in entries.withIndex()) {
            // Cell i is centered at row.right + cellWidth·i + cellWidth/2. With cellWidth 27,
            // index 1 lands 40.5 to the right of the row.
            val xA = teamARow.right + (cellOffset + cellWidth * i)
            val xB = teamBRow.right + (cellOffset + cellWidth * i)
            val isCurrentSet = (entries.size - setAndGameMode == i)
            // Values that are not numbers count as 0. Bold marks only the strictly higher value,
            // so ties stay regular.
            val aScore = st.first.toShortOrNull() ?: 0
            val bScore = st.second.toShortOrNull() ?: 0

            if (isCurrentSet) {
                // rowPaint is borrowed for the highlight and reset to backgroundColor afterwards;
                // otherwise later rects would be drawn in the highlight color.
                rowPaint.color = highlightColor
                canvas.drawRect(teamARow.right + cellWidth * i, teamARow.top, teamARow.right + cellWidth * i + cellWidth, teamARow.bottom, rowPaint)
                canvas.drawRect(teamBRow.right + cellWidth * i, teamBRow.top, teamBRow.right + cellWidth * i + cellWidth, teamBRow.bottom, rowPaint)
                val paint = darkTextPaint
                paint.typeface = if (aScore > bScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                paint.drawCenteredText(canvas, st.first, xA, yA)
                paint.typeface = if (bScore > aScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                paint.drawCenteredText(canvas, st.second, xB, yB)
                rowPaint.color = backgroundColor
                paint.typeface = Typeface.DEFAULT
            } else {
                // Cells that are not highlighted draw white text on the dark background.
                val paint = lightTextPaint
                paint.typeface = if (aScore > bScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                paint.drawCenteredText(canvas, st.first, xA, yA)
                paint.typeface = if (bScore > aScore) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                paint.drawCenteredText(canvas, st.second, xB, yB)
                paint.typeface = Typeface.DEFAULT
            }
        }

        // Each name is centered between the right edge of its logo slot and the end of its row.
        lightTextPaint.drawCenteredText(canvas, teamAText, (teamALogoSlot.right + teamARow.right)/2, yA)
        lightTextPaint.drawCenteredText(canvas, teamBText, (teamBLogoSlot.right + teamBRow.right)/2, yB)

        teamALogo?.let {
            canvas.drawBitmap(it, teamALogoDrawRect.left, teamALogoDrawRect.top, null)
        }

        teamBLogo?.let {
            canvas.drawBitmap(it, teamBLogoDrawRect.left, teamBLogoDrawRect.top, null)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Only the height spec is used. The width is derived from the height and widthMeasureSpec
        // is ignored.
        var desiredHeight = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        if (heightMode == MeasureSpec.AT_MOST)
            desiredHeight = min(desiredHeight, desiredHeight)

        // For example, height 93 gives w = 100 and cellWidth = 27. With 3 entries, totalWidth is
        // 81 and the measured size is 181 × 93.
        val w = (desiredHeight / 0.93).toInt()
        cellWidth = (w * 0.27).toInt()
        totalWidth = cellWidth * entryCount
        this.setMeasuredDimension(w + totalWidth, desiredHeight)
    }

    /**
     * Layout reruns on every size change, so the rects always match the current width and height.
     */
    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        layoutElements(w, h)
    }

    private val backgroundColor = Color.parseColor("#1d1814")

    private val highlightColor = Color.parseColor("#e8bd5e")

    /**
     * totalWidth and cellWidth are written by onMeasure, and entryCount by setScoreDetails.
     */
    private var totalWidth = 0
    private var cellWidth = 0
    private var entryCount = 0

    var teamAText = ""
    var teamBText = ""
    private var teamALogo: Bitmap? = null
    private var teamBLogo: Bitmap? = null
    private var logoMode = LogoMode.WithNone

    var colorTeamA = Color.parseColor("#e92222")
    var colorTeamB = Color.parseColor("#fff400")

    private var setAndGameMode = SAG_MODE_SET_AND_GAME

    private val teamALogoSlot = RectF()
    private val teamALogoRect = RectF()
    private val teamALogoDrawRect = RectF()
    private val teamARow = RectF()

    /**
     * Each pair holds (team A value, team B value), and the last pair is the current score.
     */
    private var entries: List<Pair<String, String>> = emptyList()

    private val teamBRow = RectF()
    private val teamBLogoSlot = RectF()
    private val teamBLogoRect = RectF()
    private val teamBLogoDrawRect = RectF()

    private val teamAScoreBox = RectF()
    private val teamBScoreBox = RectF()

    /**
     * The color is reassigned before each score box is drawn.
     */
    private val fillPaint =
        Paint().apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }

    private val rowPaint =
        Paint().apply {
            color = backgroundColor
            style = Paint.Style.FILL
        }

    /**
     * LEFT alignment is required, because drawCenteredText does its own centering from the text
     * bounds.
     */
    private val lightTextPaint =
        TextPaint().apply {
            isAntiAlias = true
            color = Color.WHITE
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT
        }

    private val darkTextPaint =
        TextPaint().apply {
            isAntiAlias = true
            color = Color.BLACK
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT
        }

    /**
     * This is scratch space reused by each drawCenteredText call to avoid allocating during
     * drawing.
     */
    private val textBounds = Rect()
}
