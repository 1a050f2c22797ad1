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

    // hub: ClosureDispatcher case 5
    /** After a password is set on the missing-password screen: back to sign in. */
    @JvmField
    val afterMissingPassword: NavDirections =
        ActionOnlyNavDirections(R.id.action_missingPasswordFragment_to_signInFragment)
}
