package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Targets of the welcome, account, home and local-recording screens, as actions of the graph of
 * the screen they start from (the main graph, or the home tab's graph).
 */
object RoxSaveCompanion {
    /** From the welcome screen, with every studio permission granted: the sport choice in demo mode. */
    @JvmField
    val demoDestination: NavDirections = ActionOnlyNavDirections(R.id.action_welcomeFragment_to_sportChoiceFragment)

    /** Back from the sign-up screen: the register or log in choice. */
    @JvmField
    val signUpBack: NavDirections = ActionOnlyNavDirections(R.id.action_signUpFragment_to_registerOrLoginFragment)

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

    /** An upcoming YouTube broadcast chosen: on to the live's sport. */
    @JvmField
    val SAVE: NavDirections = ActionOnlyNavDirections(R.id.action_stream_ready)

    // screens: ViewClickListener case 4
    /** The platform list's partner platform: the partner set-up and sign-in. */
    @JvmField
    val ROX_SAVE: NavDirections = ActionOnlyNavDirections(R.id.action_rallara_setup)
}
