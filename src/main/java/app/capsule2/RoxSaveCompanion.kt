package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Targets of the welcome and account screens, as actions of the main navigation graph.
 */
object RoxSaveCompanion {
    /** From the welcome screen, with every studio permission granted: the sport choice in demo mode. */
    @JvmField
    val demoDestination: NavDirections = ActionOnlyNavDirections(R.id.action_welcomeFragment_to_sportChoiceFragment)

    /** Back from the sign-up screen: the register or log in choice. */
    @JvmField
    val signUpBack: NavDirections = ActionOnlyNavDirections(R.id.action_signUpFragment_to_registerOrLoginFragment)
}
