package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the teams settings go once saved, as actions of the graph of the home tab: the studio of a live recorded on
 * the device, or the loading of the live's images before its studio.
 */
object Destination {
    @JvmField
    val LOCAL: NavDirections = ActionOnlyNavDirections(R.id.action_teams_settings_to_local)

    @JvmField
    val STANDARD: NavDirections = ActionOnlyNavDirections(R.id.action_teams_settings_to_standard)
}
