/*
 * Wraps a list of Live items so it serializes as one object.
 */
package app.capsule

import com.velvetro.swishLive.models.Live
import kotlinx.serialization.Serializable

@Serializable
data class LiveSelectionResult(var lives: List<Live>)
