/*
 * Wraps a list of FacebookPage items under the JSON key data.
 */
package app.capsule

import kotlinx.serialization.Serializable

/**
 * An absent data key decodes to an empty list.
 */
@Serializable
data class FacebookPagesData(
        var data: ArrayList<FacebookPage> = ArrayList()
)
