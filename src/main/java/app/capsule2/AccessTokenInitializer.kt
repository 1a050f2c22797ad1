package app.capsule2

import app.broadcast.BroadcastViewModel2
import com.google.api.client.http.GenericUrl
import com.google.api.client.http.HttpRequest
import com.google.api.client.http.HttpRequestInitializer

/**
 * Signs every YouTube Data API request with the user's OAuth access token (a bearer token), sent to the address
 * that BroadcastViewModel2.googleUrl gives.
 */
class AccessTokenInitializer(private val accessToken: String) : HttpRequestInitializer {
    override fun initialize(request: HttpRequest) {
        request.headers.authorization = "Bearer $accessToken"
        request.url = GenericUrl(BroadcastViewModel2.googleUrl(request.url.build()))
    }
}
