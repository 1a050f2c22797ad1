/*
 * Wraps a FacebookPictureData object under the JSON key data.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * The data property has no default value.
 */
@Serializable
data class FacebookPicture(
        var data: FacebookPictureData
)
