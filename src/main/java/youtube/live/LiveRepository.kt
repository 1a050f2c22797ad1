package youtube.live

import U5.B_2
import U5.E_2
import U5.n_2
import X5.a_2
import X5.b_2
import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Loading
import app.capsule2.Success
import com.github.kittinunf.fuel.core.FuelError
import com.google.api.client.googleapis.json.GoogleJsonResponseException
import com.google.api.client.util.DateTime
import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.CdnSettings
import com.google.api.services.youtube.model.Channel
import com.google.api.services.youtube.model.LiveBroadcast
import com.google.api.services.youtube.model.LiveBroadcastContentDetails
import com.google.api.services.youtube.model.LiveBroadcastSnippet
import com.google.api.services.youtube.model.LiveBroadcastStatus
import com.google.api.services.youtube.model.LiveStream
import com.google.api.services.youtube.model.LiveStreamSnippet
import com.google.api.services.youtube.model.MonitorStreamInfo
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logging.Log2
import model.ScheduledLive
import app.capsule.RallaRaAPIResponse
import model.VideoQuality
import privacy.BroadcastPrivacy

class LiveRepository(@Suppress("UNUSED_PARAMETER") i: Int) : E_2<RallaRaAPIResponse> {
    // Only the no-arg constructor registers the request and response interceptors
    constructor() : this(0) {
        // Each call of the no-arg constructor appends again, so building several instances leaves
        // duplicate entries in j and k.
        n_2.a().j.add(a_2.d)
        n_2.a().k.add(b_2.d)
    }

    override fun a(
        value: String
    ): RallaRaAPIResponse {
        // Unknown keys are ignored so that extra fields in the response body do not make decoding
        // throw.
        return Json { ignoreUnknownKeys = true }.decodeFromString(RallaRaAPIResponse.serializer(), value)
    }

    override fun d(
        request: B_2
    ): RallaRaAPIResponse? {
        return super.d(request)
    }

    suspend fun getUpcomingBroadcasts(
        tube: YouTube
    ): ApiResult<List<LiveBroadcast>> = try {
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
        // Unlike the Fuel calls, a missing items list is reported as a Failure, not as an empty
        // Success.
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
        // The start is set 5 s ahead, e.g. a current time of 1,000,000 ms gives a scheduled start
        // of 1,005,000 ms.
        val scheduledTime = 5000L // 5 sec from now
        val startTime = System.currentTimeMillis() + scheduledTime

        val dateTime = java.util.Date(startTime)

        // Construct a LiveBroadcastSnippet Object (title, description & time)
        val broadcastSnippet = LiveBroadcastSnippet()
        broadcastSnippet.title = title
        broadcastSnippet.description = description
        broadcastSnippet.scheduledStartTime = DateTime(dateTime)

        val status = LiveBroadcastContentDetails()
        val monitor = MonitorStreamInfo()
        // The monitor stream is turned off, so no preview delay is needed before the broadcast can
        // go live.
        monitor.enableMonitorStream = false

        status.monitorStream = monitor
        // With auto start and auto stop, the broadcast begins and ends with the bound stream's
        // data, without explicit transition calls.
        status.enableAutoStart = true
        status.enableAutoStop = true

        // Construct a Status Object (privacy_status)
        val broadcastStatus = LiveBroadcastStatus()
        // privacy.value must be one of the privacy status strings the YouTube API accepts.
        broadcastStatus.privacyStatus = privacy.value

        // Construct a LiveBroadcast Object
        val broadcast = LiveBroadcast()
        broadcast.kind = "youtube#liveBroadcast"
        broadcast.snippet = broadcastSnippet
        broadcast.status = broadcastStatus
        broadcast.contentDetails = status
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
                fetchPlatformsRequest(idToken)
            }.third.message?.platforms ?: emptyList(),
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
    ): ApiResult<List<ScheduledLive>> = try {
        Success(
            withContext(
                Dispatchers.IO
            ) {
                fetchScheduledLiveRequest(
                    limit = limit,
                    offset = offset,
                    idToken = idToken,
                    creatorId = creatorId
                )
            }.third.message?.map { it }.orEmpty(),
        )
    } catch (e: FuelError) {
        // A 404 means the creator has nothing scheduled, so it counts as an empty Success rather
        // than a Failure.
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
        // quality.quality must be a resolution string the API accepts. The frame rate and
        // ingestion type are always fixed at 30fps over RTMP.
        cdnSettings.resolution = quality.quality
        cdnSettings.frameRate = "30fps"
        cdnSettings.ingestionType = "rtmp"

        val stream = LiveStream()
        stream.kind = "youtube#liveStream"
        stream.snippet = liveStreamSnippet
        stream.cdn = cdnSettings
        Success(
            withContext(Dispatchers.IO) {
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
     * This checks that the account can stream by creating a private broadcast and deleting it at
     * once. A Failure from either step is passed on with its message.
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
                    // Loading cannot happen here.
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
     * The stream, reader and byte callbacks do nothing; responses are decoded only from strings
     * through a().
     */
    override fun c(inputStream: InputStream) = Unit

    override fun b(reader: InputStreamReader?) = Unit

    override fun e(bytes: ByteArray) = Unit

    companion object {
        /**
         * Both shared instances use the Int constructor, so creating them never adds anything to
         * the n_2.a() interceptor lists.
         */
        val INSTANCE = LiveRepository(0)

        val FALLBACK_INSTANCE = LiveRepository(0)
    }
}
