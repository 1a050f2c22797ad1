package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Navigation targets, as actions of the graph of the screen that follows them.
 */
object NavTarget {
    /** Home's broadcast button in the SWISH flavor: choosing the platform to stream to. */
    @JvmField
    val defaultModeScreen: NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_mainPlatformSelectionFragment)

    /** Home's watch button: the user's lives. */
    @JvmField
    val liveScreen: NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_to_liveSelectionFragment)
}
