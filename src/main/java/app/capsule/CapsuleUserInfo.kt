/*
 * Serializable holder of a user's nullable display name and freemium flag.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class CapsuleUserInfo(
    var displayName: String?,
    var isInFreemium: Boolean?,
)
