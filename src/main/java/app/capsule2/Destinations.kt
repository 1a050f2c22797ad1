package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the top-level screens go next, as actions of the main navigation graph.
 */
object Destinations {
    /** After the splash screen: the welcome screen. */
    val AFTER_SPLASH: NavDirections = ActionOnlyNavDirections(R.id.action_splashScreenFragment_to_welcomeFragment)
}
