/*
 * Six counting rules; Sport.kind maps each sport onto one of them.
 */
package app.sport

/**
 * How Live.addPoint and Live.removePoint count a sport's points (see Sport.kind).
 */
enum class Kind {
    REGULAR,
    POINT_DIFF,
    TENNIS,
    VOLLEYBALL,
    TABLE_TENNIS,
    SQUASH,
}
