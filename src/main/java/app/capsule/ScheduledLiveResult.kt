/*
 * Wraps a required ScheduledLive list; with no default, deserialization needs the field present.
 */
package app.capsule

import kotlinx.serialization.Serializable

@Serializable
data class ScheduledLiveResult(
    var scheduledLives: List<ScheduledLive>,
)
