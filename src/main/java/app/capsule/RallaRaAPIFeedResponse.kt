/*
 * Serializable wrapper whose message key holds a nullable list of feeds.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class RallaRaAPIFeedResponse(val message: List<RallaRaAPIFeed>?)
