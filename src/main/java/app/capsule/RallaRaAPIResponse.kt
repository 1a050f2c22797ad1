/*
 * Serializable envelope whose message field holds a platform response; it may be null but must be
 * present.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class RallaRaAPIResponse(
    val message: RallaRaAPIPlatformResponse?
)
