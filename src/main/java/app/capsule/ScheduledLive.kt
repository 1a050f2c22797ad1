/*
 * Holds one scheduled live stream record as a mutable serializable data class with no behaviour of
 * its own.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional when
 * decoding.
 */
@Serializable
data class ScheduledLive(
    var owner: String? = null,
    var image: String? = null,
    var liveStopped: Boolean? = null,
    var livePublishUrl: String? = null,
    var description: String? = null,
    var videoId: String? = null,
    var title: String? = null,
    var platform: String? = null,
    var n: String? = null,
    var createdAt: Long? = null,
    var uid: String? = null,
    var liveStartedDate: Long? = null,
    var deleted: Boolean? = null,
    var liveStarted: Boolean? = null,
    var startAt: Long? = null
)
