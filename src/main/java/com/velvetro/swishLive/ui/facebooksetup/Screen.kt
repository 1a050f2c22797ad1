/*
 * Moves the Facebook set-up on to its next screen in whichever navigation host is shown. go takes
 * the current activity from SwishApplication, finds the innermost visible NavHostFragment and
 * hands its controller and the directions to SettingsStore. MultiStream first installs the live's
 * Facebook repository, then does the same.
 */
package com.velvetro.swishLive.ui.facebooksetup

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LivePagesViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.capsule2.NavTarget
import app.capsule2.SettingsStore
import app.livestream.FacebookLiveRepository
import com.velvetro.swishLive.SwishApplication

/** The screens the Facebook set-up moves on to, opened in the navigation shown now (the shell's tab). */
sealed class Screen(private val directions: NavDirections) {
    /** The live streams to the chosen page or group: on to the live's sport and studio. */
    object MultiStream : Screen(NavTarget.STREAM_READY) {
        /** The live's target: the live video [FacebookLiveRepository] creates on the chosen page or group. */
        override fun go() {
            // ViewModelProvider on the activity shares the same view models with the activity's
            // other screens. When the current activity is not a FragmentActivity, no repository is
            // set and super.go returns without navigating.
            val models = (SwishApplication.instance.currentActivity as? FragmentActivity)?.let { ViewModelProvider(it) }
            models?.get(LiveViewModel::class.java)?.let { live ->
                live.setupLiveRepository(FacebookLiveRepository(models[LivePagesViewModel::class.java], live,
                    models[UserViewModel::class.java]))
            }
            super.go()
        }
    }

    open fun go() {
        val activity = SwishApplication.instance.currentActivity as? FragmentActivity ?: return
        shownNavigation(activity.supportFragmentManager)?.let { SettingsStore.navigate(it, directions) }
    }

    /** The innermost navigation host shown under [fragments]. */
    private fun shownNavigation(fragments: FragmentManager): NavController? {
        // Children are searched first, so the deepest visible host wins. For example, a shell host
        // whose visible tab holds its own host yields the tab's controller. With no visible host
        // at all, the result is null and go does nothing.
        val shown = fragments.fragments.filter { it.isVisible }
        return shown.firstNotNullOfOrNull { shownNavigation(it.childFragmentManager) }
            ?: shown.filterIsInstance<NavHostFragment>().firstOrNull()?.navController
    }
}
