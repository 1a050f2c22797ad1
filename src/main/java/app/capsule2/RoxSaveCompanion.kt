package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Navigation targets of the partner (RALLARA) and local-recording flows, as actions of the graph
 * of the screen that follows them.
 */
object RoxSaveCompanion {
    /** Home's broadcast button with a partner session: choosing the partner platform. */
    @JvmField
    val connectedScreen: NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_rallaraPlatformSelectionFragment)

    /** Home's broadcast button without a partner session: the partner set-up and sign-in. */
    @JvmField
    val disconnectedScreen: NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_to_rallaraSetupFragment)

    /** Home's record button: the recording settings before a local recording. */
    @JvmField
    val recordScreen: NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_to_recordSettingsFragment)
}
