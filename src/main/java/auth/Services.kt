/*
 * Holds the cloud-function base addresses, a shared CustomTokenService, and resolve(), which
 * points request addresses at another server when a system property or environment variable
 * overrides the base. CustomTokenService posts JSON to the resolved address with OkHttp and turns
 * the answer into Success or Failure.
 */
package auth

import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import logging.Log2
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * The app's clients of its HTTP cloud functions.
 */
object Services {
    /** Where the functions are served in production; the address in each request starts with it. */
    const val FUNCTIONS_BASE_URL = "https://functions.example"

    /** Where the in-house platform's functions (the replays of a live) are served in production. */
    const val STREAMCO_FUNCTIONS_URL = "https://functions.streamco.example"

    /**
     * Built once when Services is first used; all token calls share this OkHttpClient.
     */
    @JvmField
    val customTokenService = CustomTokenService(OkHttpClient())

    /**
     * The functions' base address in use: the system property `swishlive.functions` or the environment variable
     * `SWISHLIVE_FUNCTIONS` (e.g. `http://127.0.0.1:8080`) when set, so runs and tests reach a server on this
     * machine; otherwise the production address.
     */
    @JvmStatic
    fun functionsBaseUrl(): String =
        System.getProperty("swishlive.functions") ?: System.getenv("SWISHLIVE_FUNCTIONS") ?: FUNCTIONS_BASE_URL

    /** The request's address with either production base replaced by [functionsBaseUrl] when an override is set. */
    @JvmStatic
    fun resolve(url: String): String {
        // Only addresses starting with a production base plus a slash are rewritten; any other
        // address is returned as given.
        val base = listOf(FUNCTIONS_BASE_URL, STREAMCO_FUNCTIONS_URL).firstOrNull { url.startsWith("$it/") } ?: return url
        val target = functionsBaseUrl()
        // Without an override, addresses on both production bases stay unchanged.
        if (target == FUNCTIONS_BASE_URL) return url
        // The override loses trailing slashes and gets the path after the base: an override ending
        // in :8080/ with the path /auth-getCustomToken gives :8080/auth-getCustomToken, for either
        // base.
        return target.trimEnd('/') + url.substring(base.length)
    }
}

/**
 * Client of the function `auth-getCustomToken`: posts the usage and the Firebase uid as JSON and reads the
 * sign-in token from the answer's `token` field. Blocking: call it off the main thread.
 */
class CustomTokenService(private val client: OkHttpClient) {

    fun getCustomToken(request: CloudFunctionRequest): ApiResult<String> {
        val body = JSONObject()
            .put("usage", request.usage)
            .put("firebaseUid", request.firebaseUid)
            .toString()
            .toRequestBody("application/json; charset=utf-8".toMediaType())
        // Request.Builder.url throws IllegalArgumentException on a malformed address, and that
        // happens before the try, so it reaches the caller.
        val httpRequest = Request.Builder().url(Services.resolve(request.url)).post(body).build()
        return try {
            // execute blocks until the answer arrives; use closes the response on every path.
            client.newCall(httpRequest).execute().use { response ->
                val text = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    // A non-2xx answer fails with its status code and the body text.
                    Failure(response.code, "auth-getCustomToken : ${response.code} $text")
                } else {
                    // JSONObject(text) throws JSONException for a body that is not a JSON object;
                    // optString gives empty text when token is missing.
                    val token = JSONObject(text).optString("token")
                    if (token.isEmpty()) Failure(message = "auth-getCustomToken : no token in the answer.") else Success(token)
                }
            }
        } catch (e: IOException) {
            Log2.logger.error(e)
            Failure(e, e.localizedMessage)
        } catch (e: org.json.JSONException) {
            Log2.logger.error(e)
            Failure(e, e.localizedMessage)
        }
    }
}
