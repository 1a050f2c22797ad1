package app.livestream

import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException

/**
 * The platform side of a live (custom RTMP, Twitch, Facebook, the partner platforms): it gives the ingest URL
 * to publish to when the stream starts and ends the broadcast on the platform when it stops.
 */
interface LiveRepository {

    /** Prepares the broadcast on the platform and returns the RTMP URL to publish the live to. */
    @Throws(LiveRepositoryException::class)
    suspend fun getLiveUrl(live: Live): String

    /** Ends the broadcast on the platform; true when it was ended. */
    @Throws(LiveRepositoryException::class)
    suspend fun stopLive(): Boolean

    /** Writes the platform's details (page, channel, video) into the current live. */
    fun refreshLive()

    /** The platform this repository streams to. */
    fun platform(): Platforms
}
