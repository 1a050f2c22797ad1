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
import androidx.core.graphics.toColorInt
import app.capsule.LiveDetails
import graphics.BitmapUtils
import app.scoreboard.ScoreboardDelegate
import styles.CardColor
import styles.LogoMode as LogoState
import kotlin.math.min

public class OppositionScoreboard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ScoreboardDelegate {

    private var measuredWidth: Int = 0

    /**
     * Attach these bitmaps as needed.
     */
    public var teamALogo: Bitmap? = null
    /**
     * The logo state is decided from the arguments before they are stored, and layoutElements
     * reads it to pick the width ratios and decide which logos get scaled.
     */
    override fun setTeamLogos(teamA: Bitmap?, teamB: Bitmap?) {
        logoState = when {
            teamA != null && teamB != null -> LogoState.WithBothLogo
            teamA == null && teamB == null -> LogoState.WithNone
            teamA != null && teamB == null -> LogoState.WithOnlyTeamALogo
            else -> LogoState.WithOnlyTeamBLogo
        }

        teamALogo = teamA
        teamBLogo = teamB

        // layoutElements is only rerun once onMeasure has recorded a width; before that,
        // onSizeChanged does the first layout with the logos already stored.
        if (measuredWidth > 0) {
            layoutElements(measuredWidth)
            invalidate()
        }
    }

    override fun setScoreDetails(
        scoreA: String,
        scoreB: String,
        teamADetails: List<String>,
        teamBDetails: List<String>
    ) {
        // The two spaces either side of the dash match the spacing used by showSampleData.
        score = "$scoreA  -  $scoreB"
        invalidate()
    }

    override fun setBaseballInfo(liveDetails: LiveDetails) {

    }

    public var teamBLogo: Bitmap? = null

    /**
     * A coefficient for vertical spacing or content height.
     */
    private val cardBoxRatio: Float = 0.1f

    override fun setDownYard(downYard: String) {

    }

    /**
     * Public API methods to update data fields.
     */
    public fun setCardsColor(cardColor: CardColor) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse; a null
        // entry leaves the current card colour unchanged.
        cardColor.yellowColor?.let { yellowCardColor = Color.parseColor(it) }
        cardColor.redColor?.let { redCardColor = Color.parseColor(it) }
    }

    override fun setCardCounts(
        teamAYellowCards: Int,
        teamBYellowCards: Int,
        teamARedCards: Int,
        teamBRedCards: Int
    ) {
        this.teamAYellowCard = teamAYellowCards
        this.teamARedCard = teamARedCards
        this.teamBYellowCard = teamBYellowCards
        this.teamBRedCard = teamBRedCards
        invalidate()
    }

    override fun showSampleData() {
        score = "2  -  2"
        teamAYellowCard = 1
        teamBYellowCard = 1
        teamARedCard = 1
        teamBRedCard = 1
        timerText = "3:35"
        quarterTime = "QT 1"
        invalidate()
    }

    override fun setTimerAndQuarter(time: String, quarterTime: String) {
        // An empty quarter string keeps the previous quarter, so once set the quarter box cannot
        // be hidden through this method.
        if (quarterTime.isNotEmpty()) {
            this.quarterTime = quarterTime
        }
        this.timerText = time
        invalidate()
    }

    override fun setTeamAName(teamAName: String) {
        teamAText = teamAName
        invalidate()
    }

    override fun setTeamBName(teamBName: String) {
        teamBText = teamBName
        invalidate()
    }

    @ColorInt
    public var colorTeamA: Int = "#e92222".toColorInt()

    @ColorInt
    public var colorTeamB: Int = "#fff400".toColorInt()

    override fun setTeamAColor(@ColorInt color: Int) {
        colorTeamA = color
        invalidate()
    }

    override fun setTeamBColor(@ColorInt color: Int) {
        colorTeamB = color
        invalidate()
    }

    private var yellowCardColor: Int = "#f5d80b".toColorInt()
    private var redCardColor: Int = "#f50b0b".toColorInt()

    private var logoState: LogoState = LogoState.WithNone

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        layoutElements(w)
    }

    private fun layoutElements(w: Int) {
        // Retrieve the width ratios for the current logo state.
        // This provides fractions for the main rectangle,
        // team A name, team B name, score area,
        // and the individual logos (left and right).
        val ratios = logoState.widthRatios()

        // Convert fractions to actual pixel widths based on the total view width.
        val mainBoardWidth = w * ratios.boardRatio        // first element
        // Each width is a fraction of the view width; for a 1000 px view a ratio of 0.25 gives 250
        // px.
        val teamANameWidth = w * ratios.teamANameRatio          // second element
        val teamBNameWidth = w * ratios.teamBNameRatio          // third element
        val scoreCardWidth = w * ratios.scoreRatio          // fourth element

        // For whichever logo is used (if any), determine its desired width.
        val leftLogoWidth = w * ratios.teamALogoRatio
        val rightLogoWidth = w * ratios.teamBLogoRatio

        // Determine the board height. (A tenth of the view width.)
        val boardHeight = w * cardBoxRatio

        // If either team logo is present, rescale it to fit our desired dimensions.
        if (logoState == LogoState.WithBothLogo || logoState == LogoState.WithOnlyTeamALogo) {
            // The scaled bitmap replaces the stored one, so each relayout scales the previous
            // result rather than the bitmap passed to setTeamLogos.
            teamALogo = teamALogo?.let { bmp ->
                BitmapUtils.scale(bmp, leftLogoWidth, boardHeight)
            }
        }
        if (logoState == LogoState.WithBothLogo || logoState == LogoState.WithOnlyTeamBLogo) {
            teamBLogo = teamBLogo?.let { bmp ->
                BitmapUtils.scale(bmp, rightLogoWidth, boardHeight)
            }
        }

        // --- Simple Margins & Paint Sizing ---
        val margin = (boardHeight * 0.07).toFloat()
        // Text is 30% of the board height; at 1000 px wide the board is 100 px high, giving 30 px
        // text and a 7 px margin.
        val textSize = (boardHeight * 0.30)
        teamPaint.textSize = textSize.toFloat()
        timerPaint.textSize = textSize.toFloat()

        // --- Board arrangement ---
        // Left-to-right arrangement of elements: Main Board (includes a team A section),
        // then team A name, score card, team B name, team B section (logo area).
        boardRect.apply {
            top = 0f + margin
            right = mainBoardWidth
            bottom = boardHeight - margin
        }

        // Half of the team A logo width extends the main board,
        // the other half forms the team A section.
        BitmapUtils.setWidth(leftHalfRect, leftLogoWidth / 2)
        // The board is widened to end where the first half of the team A logo ends, so the logo
        // straddles the board's right edge.
        BitmapUtils.placeAfter(leftHalfRect, boardRect)

        boardRect.right = leftHalfRect.right


        BitmapUtils.setWidth(teamASection, leftLogoWidth / 2)
        BitmapUtils.placeAfter(teamASection, leftHalfRect)

        BitmapUtils.setWidth(teamANameRect, teamANameWidth)
        BitmapUtils.placeAfter(teamANameRect, teamASection)
        // The name rect is pulled back to start at the team A section, so the name background sits
        // under the second half of the logo.
        teamANameRect.left = teamASection.left

        // Next the score card.
        BitmapUtils.setWidth(scoreRect, scoreCardWidth)
        BitmapUtils.placeAfter(scoreRect, teamANameRect)

        // Then the team B name.
        BitmapUtils.setWidth(teamBNameRect, teamBNameWidth)
        BitmapUtils.placeAfter(teamBNameRect, scoreRect)

        // Half of the team B logo width extends the team B name,
        // the other half forms the right half.
        BitmapUtils.setWidth(teamBSection, rightLogoWidth / 2)
        BitmapUtils.placeAfter(teamBSection, teamBNameRect)
        // Team B's name rect is stretched over the first half of the logo, mirroring the team A
        // side.
        teamBNameRect.right = teamBSection.right
        BitmapUtils.setWidth(rightHalfRect, rightLogoWidth / 2)
        BitmapUtils.placeAfter(rightHalfRect, teamBSection)

        // --- Define Color Bars for Team Colors ---
        teamAColorBar.apply {
            // Without a team A logo, the colour bar starts at the name instead of under the logo
            // half.
            left = if (teamALogo != null) teamASection.left else teamANameRect.left
            right = teamANameRect.right
            top = teamANameRect.bottom
            // The bar's height is 12% of its top coordinate, so it scales with how far down the
            // name rect ends.
            bottom = (top * 0.12 + top).toFloat()
        }

        teamBColorBar.apply {
            left = teamBNameRect.left
            right = if (teamBLogo != null) teamBSection.right else teamBNameRect.right
            top = teamBNameRect.bottom
            bottom = (0.12 * top + top).toFloat()
        }

        // quarter time
        val desiredWidth = boardRect.right * 0.5f
        quarterRect.apply {
            top = boardRect.bottom
            // The quarter box is half the board's width and centred under the board.
            left = boardRect.left + boardRect.width() / 2f - desiredWidth / 2
            right = left + desiredWidth
            bottom = top + (boardHeight - margin)
        }

        val boxHeight = boardHeight * 0.6f
        val boxWidth = (0.7f) * boxHeight


        teamAYellowBox.apply {
            top = teamAColorBar.bottom
            bottom = top + boxHeight
            // Team A's boxes run left to right starting one box-width in; team B's mirror them
            // from the right edge, with red inside yellow.
            left = teamAColorBar.left + boxWidth
            right = left + boxWidth
        }

        teamARedBox.apply {
            top = teamAColorBar.bottom
            bottom = top + boxHeight
            left = teamAYellowBox.right + (boxWidth * 0.5).toFloat()
            right = left + boxWidth
        }

        teamBYellowBox.apply {
            top = teamBColorBar.bottom
            bottom = top + boxHeight
            right = teamBColorBar.right - boxWidth
            left = right - boxWidth
        }

        teamBRedBox.apply {
            top = teamBColorBar.bottom
            bottom = top + boxHeight
            right = teamBYellowBox.left - (boxWidth * 0.5).toFloat()
            left = right - boxWidth
        }

        cardCountPaint.textSize = boxWidth

        // Calculate the baseline position for centered text:
        timerBaseline = (teamANameRect.top + teamANameRect.bottom) / 2f
    }

    private val textBounds = Rect()

    /**
     * A helper function to draw text centered horizontally on [centerX]
     * and vertically on [centerY].
     */
    private fun Canvas.drawCenteredText(
        paint: TextPaint,
        text: String,
        centerX: Float,
        centerY: Float
    ) {
        // Centring uses the measured glyph bounds, so both axes are offset from the given centre
        // point rather than from the baseline.
        paint.getTextBounds(text, 0, text.length, textBounds)
        drawText(
            text,
            centerX - textBounds.exactCenterX(),
            centerY - textBounds.exactCenterY(),
            paint
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw the board background.
        canvas.drawRect(boardRect, backgroundPaint)
        // Draw team name backgrounds with accent color and the score background.
        canvas.drawRect(teamANameRect, accentPaint)
        canvas.drawRect(teamBNameRect, accentPaint)
        canvas.drawRect(scoreRect, backgroundPaint)

        // Draw team color bars.
        cardPaint.color = colorTeamA
        canvas.drawRect(teamAColorBar, cardPaint)
        cardPaint.color = colorTeamB
        canvas.drawRect(teamBColorBar, cardPaint)

        if (quarterTime.isNotEmpty()) {
            // Draw Quarter Rectangle
            canvas.drawRect(quarterRect, accentPaint)
            // Quarter text is drawn only when a quarter has been set; the initial value is empty.
            canvas.drawCenteredText(
                text = quarterTime,
                paint = teamPaint,
                centerX = quarterRect.centerX(),
                centerY = quarterRect.centerY()
            )
        }

        // --- Draw Texts ---
        // Timer
        canvas.drawCenteredText(
            text = timerText,
            paint = timerPaint,
            centerX = (boardRect.left + boardRect.right)/2f,
            centerY = timerBaseline
        )
        // Team A Text
        canvas.drawCenteredText(
            text = teamAText,
            paint = teamPaint,
            centerX = (teamANameRect.left + teamANameRect.right) / 2f,
            centerY = timerBaseline
        )
        // Team B Text
        canvas.drawCenteredText(
            text = teamBText,
            paint = teamPaint,
            centerX = (teamBNameRect.left + teamBSection.left) / 2f,
            centerY = timerBaseline
        )
        // Score
        canvas.drawCenteredText(
            text = score,
            paint = timerPaint,
            centerX = scoreRect.centerX(),
            centerY = timerBaseline
        )


        // Draw Yellow Card Boxes for each team.
        if (teamAYellowCard > 0) {
            // A single card shows only the coloured box; the number is drawn only from two cards
            // upward.
            cardPaint.color = yellowCardColor
            canvas.drawRect(teamAYellowBox, cardPaint)
            // Draw count when there is more than one card.
            if (teamAYellowCard > 1) {
                canvas.drawCenteredText(
                    text = teamAYellowCard.toString(),
                    paint = cardCountPaint,
                    centerX = teamAYellowBox.centerX(),
                    centerY = teamAYellowBox.centerY()
                )
            }
        }
        // team A Red Card Boxes
        if (teamARedCard > 0) {
            cardPaint.color = redCardColor
            canvas.drawRect(teamARedBox, cardPaint)
            // Draw count when there is more than one card.
            if (teamARedCard > 1) {
                canvas.drawCenteredText(
                    text = teamARedCard.toString(),
                    paint = cardCountPaint,
                    centerX = teamARedBox.centerX(),
                    centerY = teamARedBox.centerY()
                )
            }
        }
        // Team B Yellow Card Boxes.
        if (teamBYellowCard > 0) {
            cardPaint.color = yellowCardColor
            canvas.drawRect(teamBYellowBox, cardPaint)
            // Draw count when there is more than one card.
            if (teamBYellowCard > 1) {
                canvas.drawCenteredText(
                    text = teamBYellowCard.toString(),
                    paint = cardCountPaint,
                    centerX = teamBYellowBox.centerX(),
                    centerY = teamBYellowBox.centerY()
                )
            }
        }
        // Team B Red card Boxes
        if (teamBRedCard > 0) {
            cardPaint.color = redCardColor
            canvas.drawRect(teamBRedBox, cardPaint)
            // Draw count when there is more than one card.
            if (teamBRedCard > 1) {
                canvas.drawCenteredText(
                    text = teamBRedCard.toString(),
                    paint = cardCountPaint,
                    centerX = teamBRedBox.centerX(),
                    centerY = teamBRedBox.centerY()
                )
            }
        }

        // Draw the team logos above the board.
        teamALogo?.let { bitmap ->
            canvas.drawBitmap(bitmap, teamASection.left - bitmap.width * 0.5f, 0f, null)
        }
        // Logos are drawn last so they sit over the board; each is centred on its section edge and
        // drawn from the top of the view.
        teamBLogo?.let { bitmap ->
            canvas.drawBitmap(bitmap, teamBSection.right - bitmap.width * 0.5f, 0f, null)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var desiredWidth = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        // For AT_MOST the width stays the offered size, so the view always takes the full
        // available width.
        if (widthMode != MeasureSpec.UNSPECIFIED && widthMode != MeasureSpec.EXACTLY) {
            desiredWidth = min(desiredWidth, desiredWidth)
        }

        this.measuredWidth = desiredWidth
        // Height is twice the board height (0.2 × width), leaving room below the board for the
        // colour bars, card boxes and quarter box.
        setMeasuredDimension(desiredWidth, (desiredWidth * cardBoxRatio * 2).toInt())
    }

    private val backgroundPaint: Paint = Paint().apply {
        color = "#fffeff".toColorInt()
        style = Paint.Style.FILL
    }

    private val accentPaint: Paint = Paint().apply {
        color = "#5856D5".toColorInt()
        style = Paint.Style.FILL
    }

    private val cardPaint: Paint = Paint().apply {
        color = "#fffeff".toColorInt()
        style = Paint.Style.FILL
    }

    private val timerPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        // These sizes only apply until the first layout, which resets the text sizes from the
        // board height.
        textSize = 16f * resources.displayMetrics.density
        color = Color.BLACK
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private val teamPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private val cardCountPaint: TextPaint = TextPaint().apply {
        isAntiAlias = true
        textSize = 16f * resources.displayMetrics.density
        color = Color.WHITE
        textAlign = Paint.Align.LEFT
        typeface = Typeface.DEFAULT_BOLD
    }

    private val boardRect: RectF = RectF()
    private val teamASection: RectF = RectF()
    private val leftHalfRect: RectF = RectF()
    private val teamANameRect: RectF = RectF()
    private val teamBNameRect: RectF = RectF()
    private val rightHalfRect: RectF = RectF()
    private val teamBSection: RectF = RectF()
    private val scoreRect: RectF = RectF()
    private val teamAColorBar: RectF = RectF()
    private val teamBColorBar: RectF = RectF()
    private val quarterRect: RectF = RectF()
    private val teamAYellowBox: RectF = RectF()
    private val teamBYellowBox: RectF = RectF()
    private val teamARedBox: RectF = RectF()
    private val teamBRedBox: RectF = RectF()

    /** The baseline (y position for text drawing). */
    private var timerBaseline: Float = 0f

    /**
     * Direct writes to these fields do not call invalidate; the setter methods do.
     */
    var timerText: String = "00:00"
    var teamAText: String = "TEAM A"
    var teamBText: String = "TEAM B"
    var score: String = "0 - 0"
    var quarterTime: String = ""

    // Full cards counts for each team divided into yellow and red cards
    var teamAYellowCard: Int = 0
    var teamBYellowCard: Int = 0
    var teamARedCard: Int = 0
    var teamBRedCard: Int = 0
}
