/*
 * Supplies the stream target for a YouTube live: it asks the broadcast view model to create a
 * broadcast and turns the result into an RTMP URL. refreshLive reads the view model's title and
 * localBroadcast, so it tags the live with whatever the view model holds when it runs.
 */
package livestream

import app.broadcast.BroadcastViewModel2
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.capsule.Quality
import app.capsule2.Failure
import app.capsule2.Success
import app.livestream.LiveRepository
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException

/**
 * A YouTube live on a new broadcast: when the live starts, a broadcast and a live stream bound to it are created on
 * the signed-in channel, and the stream's ingest address and key are the RTMP URL. The broadcast starts and stops
 * with the stream (auto start and stop), so there is nothing to end on YouTube.
 */
class CreateLiveJob(
    private val broadcastViewModel: BroadcastViewModel2,
    private val liveViewModel: LiveViewModel,
    private val userViewModel: UserViewModel,
) : LiveRepository {

    @Throws(LiveRepositoryException::class)
    override suspend fun getLiveUrl(live: Live): String {
        // The description is the signed-in user's display name, or empty when there is no user or
        // no name.
        val description = userViewModel.currentUser()?.displayName.orEmpty()
        // A live with no resolution falls back to Quality.HIGH. On Success, ingestion address A
        // and stream name K give A/K. A Failure rethrows its message, and any other result throws
        // with no message.
        return when (val result = broadcastViewModel.createBroadcast(
            broadcastViewModel.buildTitle(live), description, live.streamResolution ?: Quality.HIGH
        )) {
            is Success -> result.value.cdn.ingestionInfo.let { it.ingestionAddress + "/" + it.streamName }
            is Failure -> throw LiveRepositoryException(result.message, null)
            else -> throw LiveRepositoryException(null, null)
        }
    }

    /**
     * Returns true without any call.
     */
    override suspend fun stopLive(): Boolean = true

    /** Marks the live with the channel and the broadcast (the video) it streams to. */
    override fun refreshLive() {
        // channelId is set from the view model's title, and videoId is null when the view model
        // holds no local broadcast.
        liveViewModel.updateLive(updateAction = { live ->
            live.platform = "youtube"
            live.channelId = broadcastViewModel.title
            live.videoId = broadcastViewModel.localBroadcast?.id
        })
    }

    override fun platform(): Platforms = Platforms.YOUTUBE
}
