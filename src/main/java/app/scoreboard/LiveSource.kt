/*
 * Three constants only; their ordinals run 0 to 2, with LIVE first.
 */
package app.scoreboard

/**
 * Where the studio's live comes from: streamed from this device (LIVE), followed from the live document while
 * another device streams it (REMOTE), or the demo, which streams and stores nothing (DEMO).
 */
enum class LiveSource {
    LIVE,
    REMOTE,
    DEMO,
}
