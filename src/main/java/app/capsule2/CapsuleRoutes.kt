package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Targets of the clips (capsules) screens, as actions of the graph of the screen they start from.
 */
object CapsuleRoutes {
    /** From the list of clips or matches: the player of the chosen file (its path in "fileUrl"). */
    @JvmField
    val fileViewer: NavDirections = ActionOnlyNavDirections(R.id.action_file_viewer)
}
