/*
 * Serializable, mutable holder for optional live details and a sport string.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class CapsuleLiveInfo(
    var liveDetails: LiveDetails?,
    var sport: String?,
)
