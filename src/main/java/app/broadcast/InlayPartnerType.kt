package app.broadcast

/**
 * The kinds of image a user puts in the stream overlay. PARTNER_IMAGE and PARTNER_WALL come first:
 * code switches on their ordinals (0 and 1).
 */
enum class InlayPartnerType {
    /** A partner image of the overlay (stored under the inlay's raw partner images). */
    PARTNER_IMAGE,

    /** A partner wall image. */
    PARTNER_WALL,

    /** The left (team A) scoreboard logo. */
    TEAM_A_LOGO,

    /** The right (team B) scoreboard logo. */
    TEAM_B_LOGO,

    /** The league (championship) logo of the scoreboard. */
    LEAGUE_LOGO,

    /** The user's own overlay logo, bottom left. */
    LOGO_BOTTOM_LEFT,
}
