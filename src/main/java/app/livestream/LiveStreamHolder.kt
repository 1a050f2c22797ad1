/*
 * Implements LiveRepository for a partner feed. The ingest URL comes straight from the feed,
 * stopping always reports success, and refreshLive writes the feed's details into the current live
 * through the view model.
 */
package app.livestream

import app.broadcast.LiveViewModel
import app.callbacks2.DispatchLambda
import app.capsule.RallaRaAPIFeed
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException

/**
 * A live of the partner platform chosen in the "stay live" setup: it is published to the RTMP URL of [stream]; there
 * is nothing to end on the platform when it stops.
 */
class LiveStreamHolder(
    val stream: RallaRaAPIFeed,
    private val liveViewModel: LiveViewModel
) : LiveRepository {

    /**
     * A feed without rtmp_url fails at start with LiveRepositoryException rather than publishing
     * nowhere. The live argument is not read.
     */
    @Throws(LiveRepositoryException::class)
    override suspend fun getLiveUrl(live: Live): String =
        stream.rtmp_url ?: throw LiveRepositoryException("The partner live has no RTMP URL", null)

    /**
     * Always true, since no platform call is made on stop.
     */
    override suspend fun stopLive(): Boolean = true

    /** Marks the live with the partner stream's page and title (DispatchLambda case 22). */
    override fun refreshLive() {
        // Each update builds a new DispatchLambda with this repository as its target.
        liveViewModel.updateLive { live -> DispatchLambda(this, 22).invoke(live) }
    }

    override fun platform(): Platforms = Platforms.RALLARA
}
