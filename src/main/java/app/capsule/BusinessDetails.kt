/*
 * Serializable mutable speaker list, current speaker number (default 0) and visibility flag
 * (default true).
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class BusinessDetails (
    var speakers: List<Speaker>? = null,
    var currentSpeaker: Int = 0,
    var speakerAreVisible: Boolean = true
)
