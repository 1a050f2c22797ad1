package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the app goes for a mode of use, as actions of the main navigation graph.
 */
object StreamMode {
    /** From the welcome screen, when partner streaming is not offered: the clips (capsules) viewer. */
    @JvmField
    val CAPSULE: NavDirections = ActionOnlyNavDirections(R.id.action_welcomeFragment_to_capsulesViewerFragment)
}
