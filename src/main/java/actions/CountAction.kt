/*
 * Applies a count-bounded change to a live when invoked; only variant 3 changes anything.
 */
package actions

import com.velvetro.swishLive.models.Live

/**
 * A live update bounded by a count; variant 3 moves an interview to its next speaker, staying on
 * the last of [count] speakers.
 */
class CountAction(private val count: Int, private val variant: Int) : (Live) -> Unit {
    override fun invoke(live: Live) {
        when (variant) {
            3 -> {
                val currentSpeaker = live.businessDetails?.currentSpeaker ?: 0
                // The index is clamped to 0..count-1. With count 3, a speaker at 2 stays at 2 and
                // one at 0 moves to 1. Count 0 gives 0 because the lower bound is applied last.
                // Without businessDetails, nothing is written.
                live.businessDetails?.currentSpeaker = (currentSpeaker + 1).coerceAtMost(count - 1).coerceAtLeast(0)
            }
            else -> Unit
        }
    }
}
