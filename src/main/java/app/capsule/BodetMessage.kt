/*
 * Serializable message with a required text and offset; the period, minute, second and team score
 * lists are optional and default to null.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class BodetMessage(
    val message: String,
    val offset: Int,
    val period: Int? = null,
    val minutes: List<Int>? = null,
    val seconds: List<Int>? = null,
    val scoreTeamA: List<Int>? = null,
    val scoreTeamB: List<Int>? = null,
)
