/*
 * Writes the given number on a live when invoked; kinds other than 4 leave the live as it was.
 */
package actions

import com.velvetro.swishLive.models.Live

/**
 * A live update that writes a number on the live; kind 4 is the stream's bitrate in kbit/s.
 */
class ValueUpdate(private val value: Int, private val kind: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        when (kind) {
            4 -> live.bitrate = value
            else -> Unit
        }
    }
}
