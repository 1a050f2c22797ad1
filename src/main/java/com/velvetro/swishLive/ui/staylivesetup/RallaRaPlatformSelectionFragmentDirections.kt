/*
 * Builds the two navigation actions that leave the partner platform choice, and both carry only
 * the chosen platform. A single private NavDirections class serves both: each factory passes the
 * graph action's resource id along with the platform, and the bundle is rebuilt on every read.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms

/**
 * The navigation actions of [RallaRaPlatformSelectionFragment], in the shape Safe Args generates them.
 */
class RallaRaPlatformSelectionFragmentDirections private constructor() {

    /** One action with the platform the set-up is for as its argument. */
    private data class PlatformAction(override val actionId: Int, val platform: Platforms) : NavDirections {
        /**
         * Both actions store the platform under the same "platform" key, so each destination reads
         * it the same way.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("platform", platform) }
    }

    companion object {
        /** On to the creation of a live for [platform], without a partner channel. */
        fun actionRallaraSelectionFragmentToCreateLiveFragment(platform: Platforms): NavDirections =
            PlatformAction(R.id.action_rallaraSelectionFragment_to_createLiveFragment, platform)

        /** On to the scheduled lives of the partner's channels. */
        fun actionRallaraSelectionFragmentToRallaraLiveSelectionFragment(platform: Platforms): NavDirections =
            PlatformAction(R.id.action_rallaraSelectionFragment_to_rallaraLiveSelectionFragment, platform)
    }
}
