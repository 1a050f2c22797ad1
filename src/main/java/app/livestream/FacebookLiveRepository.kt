/*
 * Starts and ends a Facebook live video through the Graph API and pushes Facebook user data into
 * the live view model. getLiveUrl and stopLive each build a POST to the page's live videos path
 * with a token from the pages view model, run the blocking request on the IO dispatcher, and turn
 * any Graph error into LiveRepositoryException. getLiveUrl sends a title and description and reads
 * the stream URL from the JSON answer, while stopLive only asks for the video to end.
 */
package app.livestream

import app.broadcast.LivePagesViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.dispatch2.ScoreboardRefresher
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.json.JSONException
import timber.log.Timber

@Suppress("kotlin:S6508")
class FacebookLiveRepository(
    private val facebookViewModel: LivePagesViewModel,
    private val liveViewModel: LiveViewModel,
    private val userViewModel: UserViewModel
) : LiveRepository {

    private val logTag = FacebookLiveRepository::class.java.simpleName

    override suspend fun getLiveUrl(live: Live): String {
        val viewModel = facebookViewModel
        val liveVideosPath1 = viewModel.liveVideosPath()
        // Prefers a freshly built access token and falls back to the current one; with neither, no
        // request is built and the call fails.
        val requireContext = viewModel.buildAccessToken()
            ?: viewModel.currentToken
            ?: throw LiveRepositoryException(
                "Failed to get Facebook token",
                null
            )
        val facebookRequest =
            GraphRequest.newPostRequest(
                requireContext,
                liveVideosPath1,
                null,
                null
            )
        val title =
            LivePagesViewModel.buildTitle(live)
        // Partner and swish texts become empty strings when the user or the text is null, so the
        // description builder never sees null.
        val currentUser =
            userViewModel.getUser()
        val str = currentUser?.partnerText ?: ""
        val user =
            userViewModel.getUser()
        val str2 = user?.swishText ?: ""
        val parameters =
            facebookRequest.parameters
        val string = getFacebookDescription(
            live,
            str,
            str2
        )

        parameters.putString("title", title)
        parameters.putString("description", string)
        // executeAndWait blocks its thread, so it is moved off the caller's dispatcher.
        val facebookResponse = withContext(Dispatchers.IO) {
            publishLiveRequest(
                facebookRequest
            )
        }
        // A Graph error ends the method before any parsing, keeping the error message and its
        // exception as the cause.
        facebookResponse.error?.let {
            throw LiveRepositoryException(
                "Error returned by Facebook is : " + it.errorMessage,
                it.exception
            )
        }
        return try {
            // The response JSON is turned into a string and decoded with unknown keys ignored, so
            // an answer holding an id and a stream_url yields just the stream_url value.
            val iD = Json { ignoreUnknownKeys = true }.decodeFromString<LiveUrlPayload>(
                "${facebookResponse.jsonObject}"
            ).streamUrl
            iD
        } catch (e: JSONException) {
            val log = Timber
            log.tag(this.logTag)
            log.d("Error in getLiveUrl : $e")
            throw LiveRepositoryException(
                "Failed to get the FacebookLive stream URL: " + e.localizedMessage,
                e
            )
        }
    }

    /**
     * Hands the Facebook user and the built token's string, or null when no token can be built, to
     * the live view model through a ScoreboardRefresher.
     */
    override fun refreshLive() {
        val viewModel = facebookViewModel
        LiveViewModel.runOnLive(
            liveViewModel,
            ScoreboardRefresher(
                28,
                viewModel.facebookUser,
                viewModel.buildAccessToken()?.token
            ),
            3
        )
    }

    override fun platform(): Platforms {
        return Platforms.FACEBOOK
    }

    override suspend fun stopLive(): Boolean {
        val viewModel = facebookViewModel
        val liveVideosPath1 = viewModel.liveVideosPath()
        // Same token lookup as in getLiveUrl, except the exception carries an empty Throwable as
        // its cause.
        val requireContext = viewModel.buildAccessToken()
            ?: viewModel.currentToken
            ?: throw LiveRepositoryException(
                "Failed to get Facebook token",
                Throwable()
            )
        val facebookRequest =
            GraphRequest.newPostRequest(
                requireContext,
                liveVideosPath1,
                null,
                null
            )
        // The only parameter sent, asking Graph to end the live video at that path.
        facebookRequest.parameters.putBoolean("end_live_video", true)
        val facebookResponse = withContext(Dispatchers.IO) {
            endLiveRequest(
                facebookRequest
            )
        }
        // Logs under this class's tag, then throws, so no Graph error is swallowed.
        facebookResponse.error?.let {
            val message = "Failed to stop FacebookLive stream : $it"
            val log = Timber
            log.tag(this.logTag)
            log.d("Error in stopLive : $message")
            throw LiveRepositoryException(
                message,
                it.exception
            )
        }
        // Failure is always reported by an exception, so this method never returns false.
        return true
    }

    /**
     * In its else branch the description is the title, then the partner text on its own line when
     * non-empty, then the swish text or a string resource when that text is empty; e.g. title
     * "Match", partner "Club", empty swish text gives "Match\nClub\n" followed by the resource
     * string.
     */
    private fun getFacebookDescription(live: Live, str: String, str2: String): String {
        // Compares the build flavor with the branded one
        return if ("partnertv" != "streamco") {
            "Live made with Castory"
        } else {
            val str3 = if (str2.isEmpty()) {
                facebookViewModel.requireContext().resources.getString(2132017480)
            } else {
                str2
            }
            val title =
                LivePagesViewModel.buildTitle(
                    live
                )
            val str4 = if (str.isNotEmpty()) {
                "\n$str"
            } else {
                str
            }
            title + str4 + "\n" + str3
        }
    }

    /** Sends the live video's creation (the request blocks; the caller runs it on the IO dispatcher). */
    private fun publishLiveRequest(request: GraphRequest): GraphResponse = request.executeAndWait()

    /** Sends the end of the live video (blocking, like [publishLiveRequest]). */
    private fun endLiveRequest(request: GraphRequest): GraphResponse = request.executeAndWait()
}

/** The part of the Graph API's live video answer that is read: its RTMP stream URL. */
@kotlinx.serialization.Serializable
class LiveUrlPayload(@kotlinx.serialization.SerialName("stream_url") val streamUrl: String)
