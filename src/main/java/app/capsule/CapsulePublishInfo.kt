/*
 * Serializable, mutable record of a publish kind, token and id, each nullable.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class CapsulePublishInfo(
    var kind: String?,
    var token: String?,
    var id: String?,
)
