package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Actions of the main navigation graph that any screen may take.
 */
object SharedActions {
    /** A signed-in user's start: the main shell with its bottom navigation. */
    @JvmField
    val DEFAULT_ACTION: NavDirections = ActionOnlyNavDirections(R.id.action_global_bottomNavFragment)
}
