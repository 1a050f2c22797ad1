/*
 * Builds the single navigation action from the sport choice to the game type choice. The companion
 * factory wraps the demo flag in a private NavDirections, and the graph action is picked by its
 * resource id.
 */
package com.velvetro.swishLive.ui.sportselection

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * The navigation actions of [SportChoiceFragment], in the shape Safe Args generates them.
 */
class SportChoiceFragmentDirections private constructor() {

    /** On to the choice of the game type, in demo mode or not. */
    private data class ActionSportSelectionFragmentToGameTypeFragment(val isInDemoMode: Boolean) : NavDirections {
        override val actionId: Int = R.id.action_sportSelectionFragment_to_gameTypeFragment
        /**
         * A new Bundle is built on every read, so a caller can't change the stored flag by editing
         * the bundle it gets.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putBoolean("isInDemoMode", isInDemoMode) }
    }

    companion object {
        fun actionSportSelectionFragmentToGameTypeFragment(isInDemoMode: Boolean): NavDirections =
            ActionSportSelectionFragmentToGameTypeFragment(isInDemoMode)
    }
}
