package appnavigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the account screens go next, as actions of the main navigation graph.
 */
object Destination {
    /** After a new account is made: the main shell (it takes the showPaywall argument). */
    @JvmField
    val AFTER_SIGN_UP: NavDirections = ActionOnlyNavDirections(R.id.action_signUpFragment_to_bottomNavFragment)
}
