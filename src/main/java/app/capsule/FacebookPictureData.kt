/*
 * Serializable picture record; any field missing when decoding takes zero or an empty url.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class FacebookPictureData(
    var height: Int = 0,
    var url: String = "",
    var width: Int = 0
)
