/*
 * Exchanges a platform code for a stream address and key: fetchStream awaits a GET and Fuel hands
 * the body to deserialize on this same object, so the third item of the returned triple is the
 * parsed pair.
 */
package youtube.live

import com.github.kittinunf.fuel.Fuel
import org.json.JSONObject
import com.github.kittinunf.fuel.core.awaitResponse
import com.github.kittinunf.fuel.core.ResponseDeserializable

/**
 * The partner API of the code-based platforms (SEF, MyTVChain): it turns the code the user was given on the
 * platform into the RTMP address and key of the stream. It is reached under [LiveRepository.partnerUrl].
 */
class LiveApi : ResponseDeserializable<Pair<String, String>> {

    /**
     * The stream of [code] (`GET code?code=...`, answered with `{"streamURL": ..., "streamKey": ...}`), as the
     * pair (address, key). Throws [com.github.kittinunf.fuel.core.FuelError] when the request fails.
     */
    suspend fun fetchStream(code: String): Pair<String, String> =
        Fuel.get(LiveRepository.partnerUrl("code"), listOf("code" to code)).awaitResponse(this).third

    /**
     * The whole body must be one JSON object; other text makes JSONObject throw.
     */
    override fun deserialize(content: String): Pair<String, String> {
        val json = JSONObject(content)
        return Pair(json.getString("streamURL"), json.getString("streamKey"))
    }
}
