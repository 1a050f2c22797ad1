/*
 * Serializable set of overlay image URLs for partners, basket and scoreboard slots. When a field
 * is missing from the input, the lists default to empty and the single URLs to null.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class UserInlay(
    var partnerWallUrls: List<String>? = emptyList(),
    var partnersImagesUrlsRaw: List<String>? = emptyList(),
    var partnersImagesUrls: List<String>? = emptyList(),
    var basketInlayRightUrl: String? = null,
    var basketInlayLeftUrl: String? = null,
    var scoreboardLeftLogoUrl: String? = null,
    var scoreboardRightLogoUrl: String? = null,
    var scoreboardChampionshipLogoUrl: String? = null,
)
