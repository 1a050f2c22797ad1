package app.capsule2

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/** Targets of the speed test, as actions of its graph. */
object RequestPolicy {
    /** The quality found is used: the speed test closes. */
    @JvmField
    val DEFAULT: NavDirections = ActionOnlyNavDirections(R.id.action_speed_test_done)
}
