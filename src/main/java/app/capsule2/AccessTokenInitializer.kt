package app.capsule2

import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer

/**
 * Signs every YouTube Data API request with the user's OAuth access token (a bearer token).
 */
class AccessTokenInitializer(private val accessToken: String) : HttpRequestInitializer {
    override fun initialize(request: HttpRequest) {
        request.headers.authorization = "Bearer $accessToken"
    }
}
