/*
 * Carries a response's status, body and headers, and detects JSON content.
 */
package http

import java.io.InputStream
import java.util.Locale

data class ServerResponse(
    val statusCode: Int,
    val body: InputStream,
    val headers: Map<String, List<String>>
) {
  val isJson: Boolean
    get() {
      // Keys are lowercased so any casing matches; of keys differing only in case, the last wins.
      val contentTypeHeaders =
          headers.entries
              .associateBy({ it.key.lowercase(Locale.getDefault()) }, { it.value })[
              "content-type"]
      return contentTypeHeaders?.any { it.contains("application/json", ignoreCase = true) } ?: false
    }
}
