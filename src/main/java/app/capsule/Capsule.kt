/*
 * Mutable serializable record for one capsule, nesting publish, live and owner info objects.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * Only tag has a default (0); every other property must be passed, though null is allowed.
 */
@Serializable
data class Capsule(
    var tag: Long = 0,
    var createdAt: Long?,
    var owner: String?,
    var video: String?,
    var liveUid: String?,
    var liveTitle : String?,
    var teamAName : String?,
    var teamBName : String?,
    var sport: String?,
    var uuid: String?,
    var isLocalVideo: Boolean?,
    var publishInfos: CapsulePublishInfo?,
    var liveInfos: CapsuleLiveInfo?,
    var ownerInfos: CapsuleUserInfo?,
    var internalPath: String?
)
