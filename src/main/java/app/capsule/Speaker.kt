/*
 * Serializable speaker with an optional name and position.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * Both properties default to null when their keys are absent.
 */
@Serializable
data class Speaker(
        var name: String? = null,
        var position: String? = null
)
