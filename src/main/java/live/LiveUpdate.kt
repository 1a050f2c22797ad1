/*
 * A function object that, applied to a Live, overwrites its details' state with the state given at
 * construction, null included.
 */
package live

import app.capsule2.LiveState
import com.velvetro.swishLive.models.Live

/**
 * A live update that records the stream's state on the live; kind 7 is the studio's stream state.
 */
class LiveUpdate(private val state: LiveState?, private val kind: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.liveDetails.liveState = state
    }
}
