package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Navigation targets, as actions of the graph of the screen that follows them.
 */
object NavTarget {
    /** Home's broadcast button in the SWISH flavor: choosing the platform to stream to. */
    @JvmField
    val defaultModeScreen: NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_mainPlatformSelectionFragment)

    /** Home's watch button: the user's lives. */
    @JvmField
    val liveScreen: NavDirections = ActionOnlyNavDirections(R.id.action_homeFragment_to_liveSelectionFragment)

    // hub: targets of ClickDispatcher (ids in ids.xml; the graphs' actions carry them)
    /** A platform is set up (Twitch key, partner live): on to the live's sport and studio. */
    @JvmField
    val STREAM_READY: NavDirections = ActionOnlyNavDirections(R.id.action_stream_ready)

    /** Platform selection: the YouTube setup screen. */
    @JvmField
    val YOUTUBE_SETUP: NavDirections = ActionOnlyNavDirections(R.id.action_youtube_setup)

    /** The YouTube channel may stream (ModeDefaults.DEFAULT of the YouTube set-up): on to the live's sport. */
    @JvmField
    val DEFAULT: NavDirections = STREAM_READY

    /** Platform selection: the Twitch setup screen. */
    @JvmField
    val TWITCH_SETUP: NavDirections = ActionOnlyNavDirections(R.id.action_twitch_setup)

    /** Assets loaded for a user without a subscription: the offers come first. */
    @JvmField
    val ASSETS_LOADED_UNSUBSCRIBED: NavDirections = ActionOnlyNavDirections(R.id.action_assets_loaded_unsubscribed)

    /** Partner platform chosen: on to the choice of its live. */
    @JvmField
    val STAY_LIVE_NEXT: NavDirections = ActionOnlyNavDirections(R.id.action_stay_live_next)
}
