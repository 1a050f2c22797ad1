/*
 * Keeps the two argument-free navigation actions the studio can take when a live ends, each built
 * once and reused.
 */
package utils

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the studio goes when the live ends: the end screen of a live, or of the guided demo.
 */
object StudioDirections {
    val toStudioEnd: NavDirections = ActionOnlyNavDirections(R.id.action_studio_to_studio_end)
    val toDemoEnd: NavDirections = ActionOnlyNavDirections(R.id.action_studio_to_demo_end)
}
