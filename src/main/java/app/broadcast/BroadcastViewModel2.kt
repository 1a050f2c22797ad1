package app.broadcast

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.capsule2.Loading
import app.capsule2.SettingsStore
import com.google.api.services.youtube.model.LiveBroadcastStatus
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import youtube.observers.ClientHolder as YoutubeAuthRepository
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.LiveBroadcast
import com.google.api.services.youtube.model.LiveStream
import com.velvetro.swishLive.SwishApplication
import com.velvetro.swishLive.models.Live
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.IdentifierType as PrefKey
import app.capsule2.Success
import app.mode.StreamConfig as ModeConfig
import app.capsule.Quality
import youtube.live.LiveRepository

/**
 * Holds the YouTube client and the last created broadcast, and builds a broadcast together with
 * its live stream.
 */
class BroadcastViewModel2(application: Application) : AndroidViewModel(application) {

    var localBroadcast: LiveBroadcast? = null
    @JvmField var youtubeClient: YouTube? = null

    @JvmField val authState = lazy { YoutubeAuthRepository() }
    private val mAuthState by authState

    private var streamTitle: String? = null
    var privacyStatus: PrivacyStatus = PrivacyStatus.PUBLIC

    private val broadcastInfo = MutableLiveData<LiveBroadcast?>()
    private val streamInfo = MutableLiveData<LiveStream?>()
    val broadcastLiveData = MutableLiveData<Any?>()
    val streamLiveData = MutableLiveData<Any?>()

    // The "swish" flavor puts both team names in the title, cut to 99 characters
    fun buildTitle(live: Live): String =
        if (ModeConfig.flavor == "swish") {
            (
                live.title.orEmpty() + "\n" + live.liveDetails.teamAName + " VS " + live.liveDetails.teamBName
            ).take(99)
        } else {
            "Live"
        }

    fun loadAllowedChannels(): ArrayList<String> {
        val preferences = SwishApplication.instance.getSharedPreferences("SWISHLIVEPREFS", Context.MODE_PRIVATE)
        // An unset preference gives "", which splits to a list with one empty string, not an empty
        // list.
        val channels =
            preferences
                ?.getString("youtubeAllowedChannel", "")
                ?.split(",")
                ?: emptyList()
        return ArrayList(channels)
    }

    /**
     * The token counts as valid only if an expiration was stored, a token exists and the expiry is
     * still in the future.
     */
    fun isAccessTokenValid(): Boolean {
        val settingsStore = mAuthState.youtubeRepository
        val tokenExpiration =
            settingsStore
                .preferences()
                ?.getLong("youtubeAccessTokenExpiration", 0L)
                ?: 0L
        val accessToken = settingsStore.get(PrefKey.YOUTUBE_ACCESS_TOKEN).orEmpty()

        // An expiration of 0 means none was stored, so the token is treated as missing rather than
        // merely expired.
        val areCredsValid = tokenExpiration != 0L && accessToken.isNotEmpty()
        // Compared in epoch milliseconds, so the stored expiration must be in that unit; equality
        // counts as expired.
        val isExpired = tokenExpiration <= System.currentTimeMillis()

        return areCredsValid && !isExpired
    }

    /**
     * Only the LiveData values are reset; the stored broadcast and client stay as they are.
     */
    fun clear() {
        broadcastInfo.value = null
        streamInfo.value = null
    }

    suspend fun createBroadcast(
        title: String,
        description: String,
        quality: Quality,
    ): ApiResult<LiveStream> {
        // Fails without a network call when no client has been set yet.
        val youtubeClient = this.youtubeClient ?: return Failure(null, "Youtube client not initialized")
        val broadcastCreationResult =
            LiveRepository.INSTANCE.createBroadcast(
                youtubeClient,
                description,
                title,
                privacyStatus,
            )
        if (broadcastCreationResult !is Success) {
            // Any result that is neither Success nor Failure becomes a Failure carrying an
            // IllegalStateException and no message.
            return if (broadcastCreationResult is Failure) {
                Failure(null, broadcastCreationResult.message)
            } else {
                Failure(IllegalStateException(), null)
            }
        }

        val broadcast = broadcastCreationResult.value
        // Kept even if the stream creation below fails, so a broadcast can exist with no stream.
        localBroadcast = broadcast
        // Throws if the API returned a broadcast without an id.
        val broadcastId = broadcast.id!!

        val liveStreamCreationResult =
            LiveRepository.INSTANCE.createLiveStream(
                broadcastId,
                youtubeClient,
                quality,
                title,
            )
        return when (liveStreamCreationResult) {
            is Success -> Success(liveStreamCreationResult.value)
            is Failure -> Failure(null, liveStreamCreationResult.message)
            else -> Failure(IllegalStateException(), null)
        }
    }

    /** The Google sign-in (an AppAuth authorization request for the YouTube scopes) for the screen to launch. */
    val authorizationIntent = MutableLiveData<Intent?>()

    /** The AppAuth service of the running Google sign-in; the screen exchanges the returned code through it. */
    lateinit var authService: AuthorizationService

    /** Id of the signed-in user's channel (the first of the account's channels), checked before going on. */
    var title: String? = null

    /** The bound live stream of the chosen upcoming broadcast (an [ApiResult] of [LiveStream]). */
    val urlLiveData = MutableLiveData<Any?>()

    /** The upcoming broadcasts of the channel (an [ApiResult] of a list of [LiveBroadcast]). */
    val statusLiveData = MutableLiveData<Any?>()
    val upcomingLiveData = MutableLiveData<Any?>()
    var errorMessage: String? = null

    /** Prepares the Google sign-in of the YouTube set-up: [authorizationIntent] gets the request's intent. */
    fun launchAuthorization() {
        val configuration = AuthorizationServiceConfiguration(
            Uri.parse(googleUrl(AUTH_ENDPOINT)), Uri.parse(googleUrl(TOKEN_ENDPOINT))
        )
        val request = AuthorizationRequest.Builder(configuration, CLIENT_ID, ResponseTypeValues.CODE, Uri.parse(REDIRECT_URI))
            .setScopes(YOUTUBE_SCOPES)
            .build()
        // The sign-in and token addresses may be plain http on this machine (see googleUrl).
        val config = AppAuthConfiguration.Builder()
            .setConnectionBuilder { uri -> URL(uri.toString()).openConnection() as HttpURLConnection }
            .build()
        authService = AuthorizationService(getApplication(), config)
        authorizationIntent.value = authService.getAuthorizationRequestIntent(request)
    }

    /** Fetches the channel's upcoming broadcasts into [statusLiveData]. */
    fun launchFetchUpcoming() {
        viewModelScope.launch { FetchLiveBroadcastsJob(this@BroadcastViewModel2)() }
    }

    /** Fetches the live stream [streamId] (the one bound to a chosen broadcast) into [urlLiveData]. */
    fun fetchInfo(streamId: String) {
        viewModelScope.launch { FetchChannelInfoJob(this@BroadcastViewModel2, streamId)() }
    }

    /** Forgets the last channel result, so that it is not shown again. */
    fun clearStatus() {
        broadcastLiveData.value = null
    }

    /** Builds the YouTube client from the stored access token and fetches the account's channels. */
    fun launchFetchBroadcast() {
        @Suppress("UNCHECKED_CAST")
        viewModelScope.launch(block = YouTubeSetupJob(this, null) as suspend CoroutineScope.() -> Unit)
    }

    /** Sets who may watch [broadcast] on YouTube; [streamLiveData] gets the updated broadcast or the failure. */
    fun launchBroadcastEdit(broadcast: LiveBroadcast, privacy: PrivacyStatus) {
        val youtubeClient = this.youtubeClient ?: return
        viewModelScope.launch {
            streamLiveData.value = Loading
            streamLiveData.value = try {
                val status = broadcast.status ?: LiveBroadcastStatus().also { broadcast.status = it }
                status.privacyStatus = privacy.value
                val updated = withContext(Dispatchers.IO) {
                    youtubeClient.liveBroadcasts().update(listOf("status"), broadcast).execute()
                }
                localBroadcast = updated
                Success(updated)
            } catch (e: IOException) {
                Failure(e, e.localizedMessage)
            }
        }
    }

    companion object {
        private const val AUTH_ENDPOINT = "https://accounts.google.com/o/oauth2/v2/auth"
        private const val TOKEN_ENDPOINT = "https://oauth2.googleapis.com/token"
        private const val CLIENT_ID = "YOUR_CLIENT_ID.apps.googleusercontent.com"
        private const val REDIRECT_URI = "com.velvetro.swishlive:/google_auth"
        private val YOUTUBE_SCOPES = listOf(
            "https://www.googleapis.com/auth/youtube",
            "https://www.googleapis.com/auth/youtube.force-ssl",
            "https://www.googleapis.com/auth/youtube.readonly",
        )

        /**
         * [url] of a Google service (sign-in, token, YouTube Data API) with its scheme and host replaced by the
         * setting `swishlive.google` (environment variable `SWISHLIVE_GOOGLE`, e.g. `http://127.0.0.1:8090`) when set,
         * so that runs and tests reach a server on this machine.
         */
        @JvmStatic
        fun googleUrl(url: String): String {
            val base = System.getProperty("swishlive.google") ?: System.getenv("SWISHLIVE_GOOGLE") ?: return url
            return url.replaceFirst(Regex("^https://[^/]+"), base.trimEnd('/'))
        }
    }
}
