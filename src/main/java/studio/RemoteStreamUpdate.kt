/*
 * Two shared functions that set a live's isLiveOn flag: start sets it to true and stop to false.
 * The private constructor allows no other instances.
 */
package studio

import com.velvetro.swishLive.models.Live

/**
 * The remote studio's start and stop requests: they are written on the live, and the device that
 * streams it follows them.
 */
class RemoteStreamUpdate private constructor(private val liveOn: Boolean) : (Live) -> Unit {
    override fun invoke(live: Live) {
        live.liveDetails.isLiveOn = liveOn
    }

    companion object {
        val start = RemoteStreamUpdate(true)
        val stop = RemoteStreamUpdate(false)
    }
}
