/*
 * Layout width shares for scoreboards, chosen by which team logos are shown. Each function
 * switches on the mode and returns a data class of fractions. The no-logo and both-logo cases have
 * their own fixed sets, and the one-logo modes share a set in which only the shown logo's slot
 * widens.
 */
package styles

/**
 * Which team logos a drawn scoreboard shows. A board decides it from the logos it is given and lays itself out with
 * the width shares this gives for its own kind of board; the boxes that hold a logo get room only when it is shown.
 */
enum class LogoMode {
    WithNone,
    WithBothLogo,
    WithOnlyTeamALogo,
    WithOnlyTeamBLogo;

    /**
     * WithBothLogo counts as showing each team's logo, so both helpers are true for it.
     */
    private val teamALogo: Boolean get() = this == WithBothLogo || this == WithOnlyTeamALogo
    private val teamBLogo: Boolean get() = this == WithBothLogo || this == WithOnlyTeamBLogo

    /** Shares of the opposition board's width (board with the clock, logos, names, score). */
    fun widthRatios(): WidthRatios = when (this) {
        // These shares do not fill the whole width: they add to 0.94 here, 0.98 with both logos
        // and 0.94 with one.
        WithNone -> WidthRatios(0.14f, 0.3f, 0.3f, 0.2f, 0f, 0f)
        WithBothLogo -> WidthRatios(0.12f, 0.25f, 0.25f, 0.16f, 0.1f, 0.1f)
        else -> WidthRatios(
            0.12f, 0.27f, 0.27f, 0.18f, if (teamALogo) 0.1f else 0f, if (teamBLogo) 0.1f else 0f
        )
    }

    /**
     * Shares of a two-row set board's width left of its set cells: per row the logo, the team colour box and the
     * name; each row adds up to the whole width so the cells of both rows line up.
     */
    fun ratios(): LayoutRatios {
        // Worked example: with team A's logo shown, row A gets 0.25 + 0.03 + 0.72 = 1; without it,
        // 0 + 0.03 + 0.97 = 1.
        val logoA = if (teamALogo) 0.25f else 0f
        val logoB = if (teamBLogo) 0.25f else 0f
        return LayoutRatios(
            teamAScoreWidth = 1f - logoA - 0.03f,
            teamBScoreWidth = 1f - logoB - 0.03f,
            teamALogoWidth = logoA,
            teamBLogoWidth = logoB,
            teamAColorWidth = 0.03f,
            teamBColorWidth = 0.03f,
        )
    }

    /** Shares of the basketball board's width; the upper and lower bands hold the team A and team B logos. */
    fun layoutWidths(): BarWidths = when (this) {
        // Band slots keep 0.02 even without a logo, unlike the opposition board's 0. The sums are
        // 0.90 here, 0.94 with both logos and 0.92 with one.
        WithNone -> BarWidths(0.22f, 0.24f, 0.24f, 0.08f, 0.08f, 0.02f, 0.02f)
        WithBothLogo -> BarWidths(0.2f, 0.2f, 0.2f, 0.07f, 0.07f, 0.1f, 0.1f)
        else -> BarWidths(
            0.22f, 0.22f, 0.22f, 0.07f, 0.07f, if (teamALogo) 0.1f else 0.02f, if (teamBLogo) 0.1f else 0.02f
        )
    }

    /** Shares of the american football board's width; the timer frame and the score frame hold the logos. */
    fun layoutRatios(): FootUsRatios = when (this) {
        // The frames keep 0.02 without logos. The sums are 0.90 here, 0.94 with both logos and
        // 0.91 with one.
        WithNone -> FootUsRatios(0.16f, 0.2f, 0.2f, 0.07f, 0.07f, 0.02f, 0.02f, 0.16f)
        WithBothLogo -> FootUsRatios(0.14f, 0.17f, 0.17f, 0.06f, 0.06f, 0.1f, 0.1f, 0.14f)
        else -> FootUsRatios(
            0.15f, 0.18f, 0.18f, 0.065f, 0.065f,
            if (teamALogo) 0.1f else 0.02f, if (teamBLogo) 0.1f else 0.02f, 0.15f
        )
    }
}

/** Width shares of the opposition board, see [LogoMode.widthRatios]. */
data class WidthRatios(
    val boardRatio: Float,
    val teamANameRatio: Float,
    val teamBNameRatio: Float,
    val scoreRatio: Float,
    val teamALogoRatio: Float,
    val teamBLogoRatio: Float,
)

/** Width shares of the set boards, see [LogoMode.ratios]. */
data class LayoutRatios(
    val teamAScoreWidth: Float,
    val teamBScoreWidth: Float,
    val teamALogoWidth: Float,
    val teamBLogoWidth: Float,
    val teamAColorWidth: Float,
    val teamBColorWidth: Float,
)

/** Width shares of the basketball board, see [LogoMode.layoutWidths]. */
data class BarWidths(
    val timerWidth: Float,
    val teamANameWidth: Float,
    val teamBNameWidth: Float,
    val teamAScoreWidth: Float,
    val teamBScoreWidth: Float,
    val upperBandWidth: Float,
    val lowerBandWidth: Float,
)

/** Width shares of the american football board, see [LogoMode.layoutRatios]. */
data class FootUsRatios(
    val timerWidthRatio: Float,
    val teamANameWidthRatio: Float,
    val teamBNameWidthRatio: Float,
    val teamAScoreWidthRatio: Float,
    val teamBScoreWidthRatio: Float,
    val timerFrameWidthRatio: Float,
    val scoreFrameWidthRatio: Float,
    val downYardWidthRatio: Float,
)
