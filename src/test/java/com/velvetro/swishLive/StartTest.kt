/*
 * Launches the app through StartApp.launch and checks where it settles: the main host's controller
 * is on the welcome destination, and the first card's title is among the visible texts. It runs
 * with no sign-in step of its own.
 */
package com.velvetro.swishLive

import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/** The app's start: a first launch with no user ends on the welcome screen, which shows its first card. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {
    @Test
    fun firstLaunchShowsTheWelcomeScreensFirstCard() {
        val activity = StartApp.launch()

        // The controller of the main host is read, not a tab's, because the welcome screen sits
        // directly in the main graph.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        assertEquals(R.id.welcomeFragment, host.navController.currentDestination?.id)
        val title = activity.getString(R.string.welcome_card_live_title)
        // contains, not equals, because the screen shows other texts as well as the card's title.
        assertTrue(StartApp.visibleTexts(activity.window.decorView).contains(title))
    }
}
