/*
 * A plain two-value enum: Pages comes first and Groups second.
 */
package app.facebook.setup

/**
 * What the Facebook list shows and where the live goes: the user's pages or the groups the user
 * administers.
 */
enum class StreamMode {
    Pages,
    Groups,
}
