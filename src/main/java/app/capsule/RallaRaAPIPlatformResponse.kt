/*
 * Serializable wrapper for a platform list that may be null but must be present on decode.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class RallaRaAPIPlatformResponse(
    val platforms: List<RallaRaAPIPlatform>?
)
