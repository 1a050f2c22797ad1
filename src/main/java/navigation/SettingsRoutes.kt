package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the sport choice goes when it was opened from the settings.
 */
object SettingsRoutes {
    /** Back to the settings with the new sport kept. */
    @JvmField
    val RETURN_TO_SETTINGS: NavDirections = ActionOnlyNavDirections(R.id.action_sport_choice_to_settings)
}
