/*
 * Pairs a group's name and id as serializable strings, both empty by default.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class FacebookGroup(
    var name: String = "",
    var id: String = "",
)
