/*
 * Each constant carries the lowercase string sent as the broadcast's privacy status.
 */
package app.broadcast

/**
 * Who may watch a YouTube broadcast; [value] is the `status.privacyStatus` string the YouTube Data API takes.
 */
enum class PrivacyStatus(val value: String) {
    PUBLIC("public"),
    UNLISTED("unlisted"),
    PRIVATE("private"),
}
