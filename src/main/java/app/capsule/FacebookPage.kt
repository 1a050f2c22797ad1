/*
 * Holds one Facebook page entry decoded with kotlinx.serialization.
 */
package app.capsule

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key access_token maps to accessToken, and every field defaults to an empty string when
 * its key is absent.
 */
@Serializable
data class FacebookPage(
        @SerialName("access_token")
        var accessToken: String = "",
        var id: String = "",
        var name: String = "",
        var category: String = ""
)
