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

    // hub: MultiCallback case 2
    /** From the montage screen, once the video editor has exported the montage: its result screen. */
    @JvmField
    val EXPORTED_CLIP: NavDirections = ActionOnlyNavDirections(R.id.action_exported_clip)
}
