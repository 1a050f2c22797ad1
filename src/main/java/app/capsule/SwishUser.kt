/*
 * Holds a user's profile and account settings as a mutable record that kotlinx.serialization can
 * encode and decode.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding succeeds when any key is missing; inlay alone defaults
 * to a new UserInlay instead of null, and default Json settings omit unchanged defaults when
 * encoding.
 */
@Serializable
data class SwishUser(
    var displayName: String? = null,
    var status: String? = null,
    var mail: String? = null,
    var uuid: String? = null,
    var partnerText: String? = null,
    var swishText: String? = null,
    var phone: String? = null,
    var creationDate: Long? = null,
    var delay: Int? = null,
    var languageCode: String? = null,
    var registration: String? = null,
    var customAppLogoUrl: String? = null,
    var customSpeakerBackgroundUrl: String? = null,
    var hasWhiteMarking: Boolean? = null,
    var inlay: UserInlay? = UserInlay(),
    var plan: String? = null,
    var withCustomOverlay: String? = null,
    var withSwishliveOverlay: Boolean? = null
)
