/*
 * Builds the two navigation actions of the live selection screen. Callers get them only through
 * the companion's factories, typed as NavDirections.
 */
package com.velvetro.swishLive.ui.liveselection

import android.os.Bundle
import androidx.navigation.NavDirections
import com.velvetro.swishLive.R

/**
 * The navigation actions of [LiveSelectionFragment], in the shape Safe Args generates them.
 */
class LiveSelectionFragmentDirections private constructor() {

    /** To the remote control of the live [liveId]. */
    private data class ActionToRemoteControl(val liveId: String?) : NavDirections {
        override val actionId: Int = R.id.action_liveSelectionFragment_to_remoteControl
        /**
         * A fresh Bundle is built on each read, with liveId under the "liveId" key; a null liveId
         * is stored as null.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putString("liveId", liveId) }
    }

    /** To the set-up of a new live, continuing the live [liveId] when given. */
    private data class ActionToNewSession(val liveId: String?) : NavDirections {
        override val actionId: Int = R.id.action_liveSelectionFragment_to_newSession
        override val arguments: Bundle
            get() = Bundle().apply { putString("liveId", liveId) }
    }

    /**
     * Both factories accept a null liveId. Because the actions are data classes, two actions with
     * the same liveId are equal.
     */
    companion object {
        fun actionToRemoteControl(liveId: String?): NavDirections = ActionToRemoteControl(liveId)

        fun actionToNewSession(liveId: String?): NavDirections = ActionToNewSession(liveId)
    }
}
