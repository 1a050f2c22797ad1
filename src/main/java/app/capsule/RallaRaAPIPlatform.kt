/*
 * Serializable platform record carrying an id, name, uid and channel list, each of them nullable.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class RallaRaAPIPlatform(val id: Long?, val name: String?, val uid: String?, val channels: List<RallaRaAPIChannel>?)
