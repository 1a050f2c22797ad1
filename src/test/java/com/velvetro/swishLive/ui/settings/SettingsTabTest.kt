/*
 * Hosts the account navigation graph in a bare AppCompatActivity, starting at the advanced
 * settings screen, and checks that the distribution item leads to the recording settings. It then
 * checks that the continuous-recording switch writes LiveViewModel's static flag on and off, with
 * no save step.
 */
package com.velvetro.swishLive.ui.settings

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The account tab's advanced settings: the distribution item opens the continuous recording switch. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsTabTest {
    /**
     * Runs every task the paused main looper has pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun continuousRecordingIsStoredForTheNextLive() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The app theme is applied before setup creates the activity and the fragments inflate
        // their views.
        controller.get().setTheme(R.style.Theme_SwishLive)
        val activity = controller.setup().get()
        val tab = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController exists on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The start destination is replaced, so the graph opens straight on the advanced settings
        // screen.
        tab.navController.graph = tab.navController.navInflater.inflate(R.navigation.account)
            .apply { setStartDestination(R.id.advancedSettingsFragment) }
        idle()

        activity.findViewById<android.view.View>(R.id.advanced_settings_distribution).performClick()
        idle()
        assertEquals(R.id.recordingSettingsFragment, tab.navController.currentDestination?.id)
        // The recording settings destination sets the activity's title.
        assertEquals(activity.getString(R.string.recording_settings_title), activity.title)

        val switch = activity.findViewById<SwitchCompat>(R.id.continuous_record_switch)
        // The switch starts unchecked; each click toggles it and writes the static flag at once,
        // without idling.
        assertFalse(switch.isChecked)
        switch.performClick()
        assertTrue(LiveViewModel.isContinuousRecordEnabled)
        switch.performClick()
        assertFalse(LiveViewModel.isContinuousRecordEnabled)
    }
}
