/*
 * Overwrites a live's capsule marks whenever it is applied.
 */
package capsules

import com.velvetro.swishLive.models.Live

/**
 * A live update that replaces the live's time capsule marks (seconds from the live's start) with
 * [capsules]; variant 7 is the studio's capsule button.
 */
class CapsuleUpdate(private val variant: Int, private val capsules: MutableList<String>) : (Live) -> Unit {
    override fun invoke(live: Live) {
        // Stores the list itself, not a copy, so later changes to capsules also show in the live.
        live.timeCapsule = capsules
    }
}
