/*
 * Serializable user record; missing strings decode as empty, and a missing picture or pages
 * decodes as null.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class FacebookUser(
    var id: String = "",
    var name: String = "",
    var picture: FacebookPicture? = null,
    var pages: FacebookPagesData? = null,
)
