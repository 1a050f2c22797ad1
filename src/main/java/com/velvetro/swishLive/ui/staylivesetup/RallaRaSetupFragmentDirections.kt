/*
 * Builds the three navigation actions that leave the partner's set-up. The actions to the partner
 * selection and to the set-up module carry no arguments and go through ActionOnlyNavDirections.
 * The action back to live creation carries the platform and a flag telling where the user came
 * from.
 */
package com.velvetro.swishLive.ui.staylivesetup

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.Platforms

/**
 * The navigation actions of [RallaRaSetupFragment], in the shape Safe Args generates them.
 */
class RallaRaSetupFragmentDirections private constructor() {

    /** Back to the creation of a live for [platform], marked as coming from the partner's set-up. */
    private data class BackToCreateLiveFragment(val platform: Platforms, val fromRallaRaSetup: Boolean) : NavDirections {
        override val actionId: Int = R.id.backToCreateLiveFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                putSerializable("platform", platform)
                putBoolean("fromRallaRaSetup", fromRallaRaSetup)
            }
    }

    companion object {
        fun actionRallaraSetupFragmentToRallaraSelectionFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_rallaraSetupFragment_to_rallaraSelectionFragment)

        /**
         * fromRallaRaSetup defaults to false, so a caller that omits it still sends the key, set
         * to false, rather than leaving it out of the bundle.
         */
        fun backToCreateLiveFragment(platform: Platforms, fromRallaRaSetup: Boolean = false): NavDirections =
            BackToCreateLiveFragment(platform, fromRallaRaSetup)

        fun actionRallaraSetupFragmentToNavigationSetupModule(): NavDirections =
            ActionOnlyNavDirections(R.id.action_rallaraSetupFragment_to_navigationSetupModule)
    }
}
