package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Navigation targets of the screens that set up a platform or open a screen of their own, as actions of the graph
 * of the screen that follows them.
 */
object ScreenTarget {
    /** Platform selection: the in-house platform's setup screen. */
    @JvmField
    val SWISHTV_SETUP: NavDirections = ActionOnlyNavDirections(R.id.action_swishtv_setup)

    /** Platform selection: the Facebook setup screen. */
    @JvmField
    val FACEBOOK_SETUP: NavDirections = ActionOnlyNavDirections(R.id.action_facebook_setup)

    /** Platform selection: the custom RTMP setup screen. */
    @JvmField
    val RTMP_SETUP: NavDirections = ActionOnlyNavDirections(R.id.action_rtmp_setup)

    /** The clips and matches viewer's next screen: the montage of selected clips. */
    @JvmField
    val CAPSULES_VIEWER_NEXT: NavDirections = ActionOnlyNavDirections(R.id.action_capsules_viewer_next)

    /** Assets loaded: on to the live's setup. */
    @JvmField
    val ASSETS_LOADED: NavDirections = ActionOnlyNavDirections(R.id.action_assets_loaded)
}
