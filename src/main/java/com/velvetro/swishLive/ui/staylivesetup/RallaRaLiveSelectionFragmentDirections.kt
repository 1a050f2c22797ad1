/*
 * Builds the two navigation actions that leave the partner's live selection. One goes into the
 * live set-up and carries the scheduled live's platform, start time, started state, morning flag,
 * name and title. The other goes into live creation and carries only the platform. Each companion
 * factory wraps its arguments in a private NavDirections data class, and that class fills a fresh
 * Bundle each time its arguments are read.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms

/**
 * The navigation actions of [RallaRaLiveSelectionFragment], in the shape Safe Args generates them.
 */
class RallaRaLiveSelectionFragmentDirections private constructor() {

    /** On to the live set-up of a scheduled partner live. */
    private data class BuildChannelToLiveSetup(
        val platform: Platforms,
        val liveStartDateTime: String,
        val hasLiveStarted: Boolean,
        val shouldBeAbleToStartMorning: Boolean,
        val liveName: String,
        val liveTitle: String,
    ) : NavDirections {
        override val actionId: Int = R.id.buildChannelToLiveSetup
        override val arguments: Bundle
            get() = Bundle().apply {
                // putSerializable needs Platforms to be Serializable, and the value is stored
                // under the key "platform".
                putSerializable("platform", platform)
                putString("liveStartDateTime", liveStartDateTime)
                putBoolean("hasLiveStarted", hasLiveStarted)
                putBoolean("shouldBeAbleToStartMorning", shouldBeAbleToStartMorning)
                putString("liveName", liveName)
                putString("liveTitle", liveTitle)
            }
    }

    /** On to the creation of a live for [platform], without a scheduled live. */
    private data class ActionToCreateLiveFragment(val platform: Platforms) : NavDirections {
        override val actionId: Int = R.id.action_rallaraLiveSelectionFragment_to_createLiveFragment
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("platform", platform) }
    }

    companion object {
        /**
         * Each argument goes into the bundle under a key equal to its parameter name.
         */
        fun buildChannelToLiveSetup(
            platform: Platforms,
            liveStartDateTime: String,
            hasLiveStarted: Boolean,
            shouldBeAbleToStartMorning: Boolean,
            liveName: String,
            liveTitle: String,
        ): NavDirections = BuildChannelToLiveSetup(
            platform, liveStartDateTime, hasLiveStarted, shouldBeAbleToStartMorning, liveName, liveTitle,
        )

        fun actionRallaraLiveSelectionFragmentToCreateLiveFragment(platform: Platforms): NavDirections =
            ActionToCreateLiveFragment(platform)
    }
}
