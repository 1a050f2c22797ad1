/*
 * Wraps YouTube Data API live calls and a partner HTTP API behind suspend functions that return
 * ApiResult. Most public methods build their request model, run a blocking private request helper
 * on Dispatchers.IO, and turn the value into Success, or log the caught exception and turn it into
 * Failure. The class also acts as the Fuel deserializer for partner platform responses, decoding
 * the JSON body text in deserialize(String). The companion holds shared instances, shortcut calls
 * that run on INSTANCE, and partnerUrl, which both partner requests use to build their address.
 */
package youtube.live

import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.Success
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.Response
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.github.kittinunf.fuel.core.awaitResponse
import com.github.kittinunf.fuel.core.extensions.authentication
import com.github.kittinunf.fuel.core.interceptors.LogRequestInterceptor
import com.github.kittinunf.fuel.core.interceptors.LogResponseInterceptor
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.util.DateTime
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.CdnSettings
import com.google.api.services.youtube.model.Channel
import com.google.api.services.youtube.model.ChannelListResponse
import com.google.api.services.youtube.model.LiveBroadcast
import com.google.api.services.youtube.model.LiveBroadcastContentDetails
import com.google.api.services.youtube.model.LiveBroadcastListResponse
import com.google.api.services.youtube.model.LiveBroadcastSnippet
import com.google.api.services.youtube.model.LiveBroadcastStatus
import com.google.api.services.youtube.model.LiveStream
import com.google.api.services.youtube.model.LiveStreamSnippet
import com.google.api.services.youtube.model.MonitorStreamInfo
import java.io.IOException
import java.io.InputStream
import java.io.Reader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logging.Log2
import app.capsule.RallaRaAPIFeed
import app.capsule.RallaRaAPIPlatform
import app.capsule.RallaRaAPIFeedResponse
import app.capsule.RallaRaAPIResponse
import app.capsule.Quality as VideoQuality
import app.broadcast.PrivacyStatus as BroadcastPrivacy

/**
 * Implements ResponseDeserializable so an instance can be handed straight to Fuel's awaitResponse.
 * The Int parameter only selects the primary constructor, which registers no interceptors.
 */
class LiveRepository(@Suppress("UNUSED_PARAMETER") i: Int) : ResponseDeserializable<RallaRaAPIResponse> {
    // Only the no-arg constructor registers the request and response interceptors
    constructor() : this(0) {
        // Each call of the no-arg constructor appends again, so building several instances leaves
        // duplicate entries in the shared manager's request and response interceptor lists.
        FuelManager.instance.addRequestInterceptor(LogRequestInterceptor)
        FuelManager.instance.addResponseInterceptor(LogResponseInterceptor)
    }

    /**
     * Fuel calls this with the body text for requests that pass this repository as the
     * deserializer, as fetchPlatformsRequest does.
     */
    override fun deserialize(
        value: String
    ): RallaRaAPIResponse {
        // A new Json instance is built on every call. ignoreUnknownKeys lets the partner add
        // fields to the body without breaking decoding.
        return Json { ignoreUnknownKeys = true }.decodeFromString(RallaRaAPIResponse.serializer(), value)
    }

    override fun deserialize(
        request: Response
    ): RallaRaAPIResponse {
        // Delegates to the interface's default Response handling, which reads the body and passes
        // it on to the overloads of deserialize.
        return super.deserialize(request)
    }

    suspend fun getUpcomingBroadcasts(
        tube: YouTube
    ): ApiResult<List<LiveBroadcast>> = try {
        // execute() in the API client blocks, so the call runs on the IO dispatcher. Any exception
        // it throws leaves withContext and lands in the catch clauses below.
        val listRequest = withContext(Dispatchers.IO) {
            getUpcomingBroadcastsRequest(tube)
        }
        Log2.logger.info("getUpcomingBroadcasts : ${listRequest.items}")
        Success(listRequest.items)
    } catch (e: GoogleJsonResponseException) {
        Log2.logger.warn("getUpcomingBroadcasts : GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: IOException) {
        Log2.logger.warn("getUpcomingBroadcasts : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: Throwable) {
        Log2.logger.warn("getUpcomingBroadcasts : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    }

    suspend fun getChannels(
        tube: YouTube
    ): ApiResult<List<Channel>> = try {
        val response = withContext(Dispatchers.IO) {
            getChannelsRequest(tube)
        }
        val items: List<Channel>? = response.items
        // A null item list becomes Failure with an empty code. An empty list is still
        // Success(emptyList()).
        if (items != null) {
            Success(items)
        } else {
            Failure(code = "", message = "No channels found")
        }
    } catch (e: GoogleJsonResponseException) {
        Log2.logger.warn("Error get channels : $e")
        Failure(code = "", message = e.localizedMessage)
    } catch (e: Exception) {
        Log2.logger.warn("Error get channels : $e")
        Failure(code = "", message = e.localizedMessage)
    }

    suspend fun createBroadcast(
        tube: YouTube,
        description: String,
        title: String,
        privacy: BroadcastPrivacy
    ): ApiResult<LiveBroadcast> = try {
        val scheduledTime = 5000L // 5 sec from now
        // Example: if the clock reads 1,000,000 ms, the scheduled start is 1,005,000 ms, five
        // seconds ahead.
        val startTime = System.currentTimeMillis() + scheduledTime

        val dateTime = java.util.Date(startTime)

        // Construct a LiveBroadcastSnippet Object (title, description & time)
        val broadcastSnippet = LiveBroadcastSnippet()
        broadcastSnippet.title = title
        broadcastSnippet.description = description
        broadcastSnippet.scheduledStartTime = DateTime(dateTime)

        val status = LiveBroadcastContentDetails()
        val monitor = MonitorStreamInfo()
        monitor.enableMonitorStream = false

        status.monitorStream = monitor
        // With auto start and auto stop on, the broadcast goes live when ingestion begins and ends
        // when it stops, with no transition call. The monitor stream is switched off.
        status.enableAutoStart = true
        status.enableAutoStop = true

        // Construct a Status Object (privacy_status)
        val broadcastStatus = LiveBroadcastStatus()
        // privacy.value supplies the privacy string that the API expects.
        broadcastStatus.privacyStatus = privacy.value

        // Construct a LiveBroadcast Object
        val broadcast = LiveBroadcast()
        broadcast.kind = "youtube#liveBroadcast"
        broadcast.snippet = broadcastSnippet
        broadcast.status = broadcastStatus
        broadcast.contentDetails = status
        // Only the insert runs on the IO dispatcher, since building the model objects above is
        // local work. Success holds the broadcast as the API returned it, including the id that
        // deleteBroadcast relies on.
        Success(
            withContext(Dispatchers.IO) {
                insertBroadcast(tube, broadcast = broadcast)
            }
        )
    } catch (e: GoogleJsonResponseException) {
        Log2.logger.warn("createBroadcast : GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: IOException) {
        Log2.logger.warn("IOException: %s", e.localizedMessage)
        Failure(message = e.localizedMessage)
    } catch (e: Throwable) {
        Log2.logger.warn("Throwable: %s", e.localizedMessage)
        Failure(message = e.localizedMessage)
    }

    suspend fun deleteBroadcast(
        tube: YouTube,
        broadcast: LiveBroadcast
    ): ApiResult<Unit> = try {
        // deleteBroadcastRequest uses only broadcast.id, so the broadcast must carry an id
        // assigned by the API, such as one returned by createBroadcast.
        withContext(Dispatchers.IO) {
            deleteBroadcastRequest(
                tube = tube,
                broadcast = broadcast
            )
        }
        Success(Unit)
    } catch (e: GoogleJsonResponseException) {
        Log2.logger.warn("deleteBroadcast : GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: IOException) {
        Log2.logger.warn("deleteBroadcast : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: Throwable) {
        Log2.logger.warn("deleteBroadcast : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    }

    suspend fun fetchPlatforms(
        idToken: String
    ): ApiResult<List<*>> = try {
        Success(
            withContext(
                Dispatchers.IO
            ) {
                // third is the body as this repository deserialized it. A null message yields
                // Success with an empty list. Only FuelError is caught, so any other exception
                // reaches the caller.
                fetchPlatformsRequest(idToken)
            }.third.message?.platforms ?: emptyList<RallaRaAPIPlatform>(),
        )
    } catch (e: FuelError) {
        Log2.logger.warn("RallaRa fetchChannels error : ${e.message}")
        Failure(message = e.message)
    }

    suspend fun fetchScheduledLive(
        creatorId: String,
        idToken: String,
        limit: Int,
        offset: Int
    ): ApiResult<List<RallaRaAPIFeed>> = try {
        Success(
            withContext(
                Dispatchers.IO
            ) {
                // map { it } copies the feeds into a new list, and orEmpty turns a null message
                // into an empty list.
                fetchScheduledLiveRequest(
                    limit = limit,
                    offset = offset,
                    idToken = idToken,
                    creatorId = creatorId
                )
            }.third.message?.map { it }.orEmpty(),
        )
    } catch (e: FuelError) {
        // A 404 from the feeds endpoint counts as "no scheduled feeds" and returns Success with an
        // empty list. Any other status is logged and returned as Failure.
        if (e.response.statusCode == 404) {
            Success(emptyList())
        } else {
            Log2.logger.warn("RallaRa fetchScheduledLive error : ${e.message}")
            Failure(message = e.message)
        }
    }

    suspend fun createLiveStream(
        description: String,
        tube: YouTube,
        quality: VideoQuality,
        title: String
    ): ApiResult<LiveStream> = try {
        val liveStreamSnippet = LiveStreamSnippet()
        liveStreamSnippet.title = title

        val cdnSettings = CdnSettings()
        // Resolution follows the chosen quality. Frame rate and ingestion type are the same for
        // every stream created here: 30fps over RTMP.
        cdnSettings.resolution = quality.quality
        cdnSettings.frameRate = "30fps"
        cdnSettings.ingestionType = "rtmp"

        val stream = LiveStream()
        stream.kind = "youtube#liveStream"
        stream.snippet = liveStreamSnippet
        stream.cdn = cdnSettings
        Success(
            withContext(Dispatchers.IO) {
                // description is passed on as the id of the broadcast the new stream gets bound
                // to. The stream's snippet carries only the title.
                insertLiveStream(
                    tube = tube,
                    stream = stream,
                    description = description
                )
            }
        )
    } catch (e: GoogleJsonResponseException) {
        Log2.logger.warn("createLiveStreamAndBind: GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: IOException) {
        Log2.logger.warn("createLiveEvent : $e")
        Failure(message = e.localizedMessage)
    } catch (e: Throwable) {
        Log2.logger.warn("createLiveEvent : $e")
        Failure(message = e.localizedMessage)
    }

    /**
     * Checks access end to end by creating a private test broadcast and deleting it at once. The
     * result is Success only when both steps succeed. If creation fails, deletion is not tried and
     * that Failure's message is passed on.
     */
    @Suppress("MagicNumber") suspend fun runLiveTest(
        tube: YouTube
    ): ApiResult<Unit> = when (
        val result = createBroadcast(
            tube = tube,
            title = "Sample Stream",
            description = "Sample Stream Test",
            privacy = BroadcastPrivacy.PRIVATE
        )
    ) {
        is Success -> {
            when (
                val result1 = deleteBroadcast(
                    tube = tube,
                    broadcast = result.value
                )
            ) {
                is Success -> {
                    Success(Unit)
                }

                is Failure -> {
                    Failure(message = result1.message)
                }

                is Loading -> {
                    // createBroadcast and deleteBroadcast only ever return Success or Failure, so
                    // this branch, like the outer Loading branch, exists just to make the when
                    // exhaustive.
                    throw IllegalStateException()
                }
            }
        }

        is Failure -> {
            Failure(message = result.message)
        }

        is Loading -> {
            throw IllegalStateException()
        }
    }

    suspend fun getLiveStream(
        tube: YouTube,
        streamId: String
    ): ApiResult<LiveStream> = try {
        // The request returns the first listed stream. If the id matches none, first() throws
        // NoSuchElementException, and the Throwable clause turns that into Failure.
        Success(
            withContext(Dispatchers.IO) {
                getLiveStreamRequest(
                    tube = tube,
                    streamId = streamId
                )
            }
        )
    } catch (e: GoogleJsonResponseException) {
        Log2.logger.warn("getLiveStream: GoogleJsonResponseException code: ${e.details?.code} : ${e.localizedMessage}")
        Failure(message = e.localizedMessage)
    } catch (e: IOException) {
        Log2.logger.warn("getLiveStream : $e")
        Failure(message = e.localizedMessage)
    } catch (e: Throwable) {
        Log2.logger.warn("getLiveStream : $e")
        Failure(message = e.localizedMessage)
    }

    /**
     * Together with the reader and byte overloads, this returns null, leaving deserialize(String)
     * as the overload that produces a value.
     */
    override fun deserialize(inputStream: InputStream): RallaRaAPIResponse? = null

    override fun deserialize(reader: Reader): RallaRaAPIResponse? = null

    override fun deserialize(bytes: ByteArray): RallaRaAPIResponse? = null

    /**
     * Lists only upcoming broadcasts of the event type, asking for the same three parts that
     * createBroadcast fills in.
     */
    private fun getUpcomingBroadcastsRequest(tube: YouTube): LiveBroadcastListResponse =
        tube.liveBroadcasts().list(listOf("snippet", "contentDetails", "status"))
            .setBroadcastStatus("upcoming").setBroadcastType("event").execute()

    /**
     * setMine(true) limits the list to channels of the account the YouTube client is authorised
     * as.
     */
    private fun getChannelsRequest(tube: YouTube): ChannelListResponse =
        tube.channels().list(listOf("snippet")).setMine(true).execute()

    private fun insertBroadcast(tube: YouTube, broadcast: LiveBroadcast): LiveBroadcast =
        tube.liveBroadcasts().insert(listOf("snippet,status,contentDetails"), broadcast).execute()

    private fun deleteBroadcastRequest(tube: YouTube, broadcast: LiveBroadcast) {
        // Needs the broadcast's id to be set. The delete call has no body worth returning, so the
        // function returns Unit.
        tube.liveBroadcasts().delete(broadcast.id).execute()
    }

    /**
     * Inserts the stream, then binds it to the broadcast whose id is [description] (createLiveStream's callers pass
     * the broadcast id there); returns the stream as the API created it.
     */
    private fun insertLiveStream(tube: YouTube, stream: LiveStream, description: String): LiveStream {
        val created = tube.liveStreams().insert(listOf("snippet,cdn"), stream).execute()
        // The bind must follow the insert because it needs created.id. If the bind throws, the
        // stream already exists on the API, yet the caller sees only Failure.
        tube.liveBroadcasts().bind(description, listOf("id,contentDetails")).setStreamId(created.id).execute()
        return created
    }

    private fun getLiveStreamRequest(tube: YouTube, streamId: String): LiveStream =
        tube.liveStreams().list(listOf("snippet,cdn, status")).setId(listOf(streamId)).execute().items.first()

    /** The partner's platforms (and their channels) for the signed-in partner user. Throws [FuelError]. */
    private suspend fun fetchPlatformsRequest(idToken: String): Triple<Request, Response, RallaRaAPIResponse> =
        Fuel.get(partnerUrl("platforms")).authentication().bearer(idToken).awaitResponse(this)

    /** One page ([limit] feeds from [offset]) of the creator's scheduled feeds. Throws [FuelError]. */
    private suspend fun fetchScheduledLiveRequest(
        limit: Int,
        offset: Int,
        idToken: String,
        creatorId: String
    ): Triple<Request, Response, RallaRaAPIFeedResponse> =
        Fuel.get(partnerUrl("feeds"), listOf("creatorId" to creatorId, "limit" to limit, "offset" to offset))
            .authentication().bearer(idToken).awaitResponse(ResponseParser.INSTANCE)

    companion object {
        // Both shared instances use the primary constructor, so creating them registers no logging
        // interceptors on the shared FuelManager.
        val INSTANCE = LiveRepository(0)

        val FALLBACK_INSTANCE = LiveRepository(0)

        /** The set-up jobs' calls, made on [INSTANCE]. */
        suspend fun runLiveTest(tube: YouTube) = INSTANCE.runLiveTest(tube)

        // Runs getLiveStream on INSTANCE, with the same Success or Failure results.
        suspend fun getLiveStream(tube: YouTube, streamId: String) = INSTANCE.getLiveStream(tube, streamId)

        // Runs getUpcomingBroadcasts on INSTANCE, so callers need no repository of their own.
        suspend fun getUpcomingBroadcasts(tube: YouTube) = INSTANCE.getUpcomingBroadcasts(tube)

        /** Where the partner API is served in production; the address of each request starts with it. */
        const val PARTNER_BASE_URL = "https://partner-api.example"

        /**
         * The partner API's address of [path]: under the system property `swishlive.partner` or the environment
         * variable `SWISHLIVE_PARTNER` (e.g. `http://127.0.0.1:8080`) when set, so runs and tests reach a server on
         * this machine; otherwise under the production address.
         */
        fun partnerUrl(path: String): String =
            (System.getProperty("swishlive.partner") ?: System.getenv("SWISHLIVE_PARTNER") ?: PARTNER_BASE_URL)
                .trimEnd('/') + "/" + path
    }
}
