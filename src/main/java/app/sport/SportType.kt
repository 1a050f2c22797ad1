/*
 * Eight constants, from OPPOSITION at ordinal 0 to INTERVIEW at 7; a new one keeps the others'
 * ordinals only when added last.
 */
package app.sport

/**
 * The studio and scoreboard a sport is shown with. ScoreboardLayout and BaseStudioFragment switch on the
 * ordinal, so the order is fixed.
 */
enum class SportType {
    OPPOSITION,
    SETS,
    SETS_AND_GAME,
    BASEBALL,
    BASKET,
    FOOT_US,
    NO_SCORE,
    INTERVIEW,
}
