/*
 * Delegates every LiveRepository call to an RtmpLiveRepository built on the given URL with the
 * YouTube platform, and overrides only refreshLive so the live is tagged with the platform name.
 */
package livestream

import app.broadcast.LiveViewModel
import app.livestream.LiveRepository
import app.livestream.RtmpLiveRepository
import com.velvetro.swishLive.models.Platforms

/** A YouTube live on a broadcast scheduled beforehand: published to the ingest URL of the stream bound to it. */
class SetIngestUrlJob(url: String, private val liveViewModel: LiveViewModel) :
    LiveRepository by RtmpLiveRepository(url, Platforms.YOUTUBE, liveViewModel) {

    /** Marks the live as a YouTube one. */
    override fun refreshLive() {
        liveViewModel.updateLive(updateAction = { live -> live.platform = "youtube" })
    }
}
