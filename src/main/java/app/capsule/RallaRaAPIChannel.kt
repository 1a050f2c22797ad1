/*
 * Serializable channel record with a numeric id and a name.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * Both properties are nullable and have no default values.
 */
@Serializable
data class RallaRaAPIChannel(
        val id: Long?,
        val name: String?
)
