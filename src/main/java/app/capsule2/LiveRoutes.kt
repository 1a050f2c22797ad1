package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Targets of the live screens, as actions of the graph of the screen they start from.
 */
object LiveRoutes {
    /** From the scheduled lives: the studio of the chosen live. */
    @JvmField
    val liveStudio: NavDirections = ActionOnlyNavDirections(R.id.action_live_studio)
}
