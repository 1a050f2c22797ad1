package auth

/**
 * One call of an HTTP cloud function: its address and the fields sent to it.
 */
data class CloudFunctionRequest(
    val url: String,
    val usage: String,
    val firebaseUid: String
)
