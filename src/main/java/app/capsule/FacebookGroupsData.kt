/*
 * Wraps a serializable list of FacebookGroup entries under data, empty by default.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class FacebookGroupsData(
    var data: ArrayList<FacebookGroup> = ArrayList(),
)
