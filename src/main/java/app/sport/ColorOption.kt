/*
 * Only two colours exist, so entries 0 and 1 are the whole palette; the hex strings are lowercase.
 */
package app.sport

/**
 * Team colours offered for a live, as "#rrggbb". The first two are the scoreboards' default colours of team A
 * and team B, used while a live has no colour of its own (LiveViewModel.getTeamColor).
 */
enum class ColorOption(val hex: String) {
    RED("#e92222"),
    YELLOW("#fff400"),
}
