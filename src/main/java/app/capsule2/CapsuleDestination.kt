package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the platform list sends a code-based platform (Sport En France, MyTVChain): its code set-up, which reads the
 * platform from the arguments given with it.
 */
object CapsuleDestination {
    @JvmField
    val CAPSULE: NavDirections = ActionOnlyNavDirections(R.id.action_code_setup)
}
