/*
 * Serializable feed record whose properties are all nullable and have no default values.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * Property names are used directly as JSON keys, since none carries SerialName; only rtmp_url can
 * be reassigned after decoding.
 */
@Serializable
data class RallaRaAPIFeed(
        val id: Long?,
        val name: String?,
        val description: String?,
        val streamid: String?,
        val start: String?,
        val end: String?,
        val stream_sources: String?,
        var rtmp_url: String?
)
