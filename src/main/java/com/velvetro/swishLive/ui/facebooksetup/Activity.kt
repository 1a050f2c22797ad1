/*
 * Gives the Facebook set-up a way back when it sets no live target.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.content.res.Resources
import androidx.fragment.app.FragmentActivity

/** Where the Facebook set-up returns to when it sets no live target. */
sealed class Activity {
    /** No target: the set-up is left for the screen before it. */
    object NoTarget : Activity() {
        fun back(resources: Resources, activity: FragmentActivity) {
            // Going through the dispatcher lets registered back callbacks handle the press before
            // the activity's default back behaviour.
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
