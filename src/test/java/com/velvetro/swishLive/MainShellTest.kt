package com.velvetro.swishLive

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveViewModel
import app.capsule.Quality
import app.capsule.SwishUser
import app.capsule2.IdentifierType
import app.capsule2.SettingsStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.Slider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/**
 * The main shell of a signed-in user, from the start command's launch and a sign-in through the real screens: the
 * home buttons, the recording settings, the quality sliders, logging out and deleting the account.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainShellTest {
    private lateinit var activity: NavigationActivity
    private lateinit var uid: String
    private val email = "shell${System.nanoTime()}@example.com"

    @Before
    fun signIn() {
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        uid = auth.createUserWithEmailAndPassword(email, "secret5").result.user!!.uid
        FirebaseFirestore.getInstance().collection("Users").document(uid)
            .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
        auth.signOut()
        activity = StartApp.launch()
        // The partner set-up screen is not in the build yet: a plain fragment stands for it; the test checks destinations.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try {
                    super.instantiate(classLoader, className)
                } catch (e: Fragment.InstantiationException) {
                    Fragment()
                }
        }
        click(R.id.welcome_next_button)
        click(R.id.register_or_login_login_button)
        activity.findViewById<EditText>(R.id.account_email_input).setText(email)
        activity.findViewById<EditText>(R.id.account_password_input).setText("secret5")
        click(R.id.account_submit_button)
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        // This flavor streams to the partner platform only: no stream tab.
        assertNull(activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.navigation_stream))
        home(R.id.home_first_button)
        assertEquals(R.id.rallaraSetupFragment, homeNav().currentDestination?.id)
        back()
        home(R.id.home_third_button)
        assertEquals(R.id.liveSelectionFragment, homeNav().currentDestination?.id)
        back()
        enoughStorage()
        home(R.id.home_second_button)
        assertEquals(R.id.recordSettingsFragment, homeNav().currentDestination?.id)
        assertTrue(LiveViewModel.isCapsulesRecordEnabled)
    }

    @Test
    fun recordingWithoutEnoughStorageShowsWhyAndStaysHome() {
        home(R.id.home_second_button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.not_enough_storage_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(R.id.homeFragment, homeNav().currentDestination?.id)
    }

    @Test
    fun recordingSwitchesAreStored() {
        enoughStorage()
        home(R.id.home_second_button)
        val clips = activity.findViewById<View>(R.id.record_settings_capsules).findViewById<SwitchCompat>(R.id.record_switch)
        assertTrue(clips.isChecked)
        clips.performClick()
        assertFalse(LiveViewModel.isCapsulesRecordEnabled)
        clips.performClick()
        assertTrue(LiveViewModel.isCapsulesRecordEnabled)
    }

    @Test
    fun qualitySliderChangeAndResetAreStored() {
        click(R.id.navigation_account)
        click(R.id.user_settings_advanced)
        click(R.id.advanced_settings_quality)
        val low = activity.findViewById<Slider>(R.id.quality_low_slider)
        low.value = 600f
        idle()
        assertEquals(600, SettingsStore.read(IdentifierType.BITRATE_QUALITY_LOW, -1))
        assertEquals("600 kbits/s", activity.findViewById<TextView>(R.id.quality_low_value).text.toString())

        click(R.id.quality_reset_button)
        assertEquals(Quality.LOW.bitRate, SettingsStore.read(IdentifierType.BITRATE_QUALITY_LOW, -1))
        assertEquals(Quality.ULTRA_HIGH.bitRate, SettingsStore.read(IdentifierType.BITRATE_QUALITY_ULTRA_HIGH, -1))
    }

    @Test
    fun logOutAfterConfirmingReturnsToTheWelcomeScreen() {
        click(R.id.navigation_account)
        click(R.id.user_settings_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(activity.findViewById<View>(R.id.welcome_next_button).isShown)
    }

    @Test
    fun deletingTheAccountFromItsScreenRemovesTheUser() {
        click(R.id.navigation_account)
        click(R.id.user_settings_profile)
        click(R.id.delete_account_submit)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.findViewById<View>(R.id.welcome_next_button).isShown)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertFalse(FirebaseFirestore.getInstance().document("Users/$uid").get().result.exists())
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret5").isSuccessful)
    }

    /** Total storage of 8 GiB where the app keeps its recordings (the check wants more than 5). */
    private fun enoughStorage() = ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 2_000_000, 1_000_000, 1_000_000)

    /** The navigation of the shell's selected tab. */
    private fun homeNav(): NavController {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    private fun home(id: Int) {
        assertTrue(activity.findViewById<View>(id).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
    }

    private fun back() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
