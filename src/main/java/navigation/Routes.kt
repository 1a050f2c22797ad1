package navigation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * Where the sport choice goes once the camera and microphone are granted: the studio that fits the chosen sport,
 * as actions of the graph of the sport choice screen.
 */
object Routes {
    /** The guided demo studio (demo mode). */
    @JvmField
    val DEMO: NavDirections = ActionOnlyNavDirections(R.id.action_sport_choice_to_demo)

    /** A no-score live recorded on the device. */
    @JvmField
    val LOCAL_LIVE: NavDirections = ActionOnlyNavDirections(R.id.action_sport_choice_to_local_live)

    /** A no-score live streamed to the platform. */
    @JvmField
    val REMOTE_LIVE: NavDirections = ActionOnlyNavDirections(R.id.action_sport_choice_to_remote_live)

    /** The interview studio. */
    @JvmField
    val INTERVIEW: NavDirections = ActionOnlyNavDirections(R.id.action_sport_choice_to_interview)

    /** A scored sport: its images (team logos, partner images) are loaded before its studio. */
    @JvmField
    val SCORED_LIVE: NavDirections = ActionOnlyNavDirections(R.id.action_sport_choice_to_scored_live)
}
