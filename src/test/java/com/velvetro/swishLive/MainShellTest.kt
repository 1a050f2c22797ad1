/*
 * Drives the signed-in app's shell under Robolectric with a paused main looper, so nothing posted
 * runs until a helper idles it. Every click, home tap or back press is followed by idle(), which
 * moves the looper's clock on by one second so navigation, dialogs and stores settle before the
 * asserts. Each test begins in the Before hook with StartApp.signedIn, which makes a fresh account
 * and signs in through the real screens. The After hook clears the static subscription state.
 * homeNav walks from the main host to the shell and then to its one attached tab host, so asserts
 * always read the selected tab's controller.
 */
package com.velvetro.swishLive

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveViewModel
import app.capsule.Quality
import app.capsule2.IdentifierType
import app.capsule2.SettingsStore
import app.settings.SubscriptionState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.Slider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.OwnershipType
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Store
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.time.Duration
import java.util.Date
import org.json.JSONObject
import org.junit.After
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
 * home buttons, switching tabs, the recording settings, the offers of a subscribed user, the quality sliders, logging
 * out and deleting the account.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MainShellTest {
    private lateinit var activity: NavigationActivity
    private lateinit var uid: String
    /**
     * The nanosecond clock gives each test instance its own address, so the account creation in
     * signedIn does not meet an account that an earlier test made.
     */
    private val email = "shell${System.nanoTime()}@example.com"

    @Before
    fun signIn() {
        // Both fields must be set before any test runs: every helper reads activity, and the
        // offers and delete tests use uid.
        StartApp.signedIn(email).let { activity = it.first; uid = it.second }
    }

    /** The subscription a test gave stays with that test. */
    @After
    fun unsubscribe() {
        // JUnit runs this after a failing test as well, so a Premium entitlement set through
        // onReceived can never reach the next test.
        SubscriptionState.customerInfo = null
    }

    @Test
    fun homeButtonsOpenTheirScreens() {
        // This flavor streams to the partner platform only: no stream tab.
        assertNull(activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu.findItem(R.id.navigation_stream))
        home(R.id.home_first_button)
        // No partner session kept: the partner's set-up stays, with its choices.
        assertEquals(R.id.rallaraSetupFragment, homeNav().currentDestination?.id)
        assertTrue(activity.findViewById<View>(R.id.rallara_setup_select_platform_button).isShown)
        back()
        home(R.id.home_third_button)
        assertEquals(R.id.liveSelectionFragment, homeNav().currentDestination?.id)
        back()
        // The storage stats must be registered before the record button is tapped; without them
        // the button shows the storage dialog and stays home, as the next test checks.
        enoughStorage()
        home(R.id.home_second_button)
        assertEquals(R.id.recordSettingsFragment, homeNav().currentDestination?.id)
        // Reaching the record settings from home has already switched clip recording on, with no
        // switch touched.
        assertTrue(LiveViewModel.isCapsulesRecordEnabled)
    }

    @Test
    fun recordingWithoutEnoughStorageShowsWhyAndStaysHome() {
        // No storage stats are registered here, so the app's storage check fails and the record
        // button opens the dialog instead of navigating.
        home(R.id.home_second_button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // android.R.id.message is the platform id of an AlertDialog's message text, so the test
        // reads the text the user actually sees.
        assertEquals(activity.getString(R.string.not_enough_storage_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(R.id.homeFragment, homeNav().currentDestination?.id)
    }

    @Test
    fun recordingSwitchesAreStored() {
        enoughStorage()
        home(R.id.home_second_button)
        // Each record row holds a switch with the same record_switch id, so the search starts from
        // the capsules row; searching from the activity would return the first matching switch.
        val clips = activity.findViewById<View>(R.id.record_settings_capsules).findViewById<SwitchCompat>(R.id.record_switch)
        assertTrue(clips.isChecked)
        // The view's own performClick is used, with no idle, so the asserts show that each toggle
        // writes LiveViewModel at once.
        clips.performClick()
        assertFalse(LiveViewModel.isCapsulesRecordEnabled)
        clips.performClick()
        assertTrue(LiveViewModel.isCapsulesRecordEnabled)
    }

    @Test
    fun eachTabSwitchLeavesOnlyTheSelectedTabAndBackReturnsToTheFirst() {
        click(R.id.navigation_account)
        // The selected tab's controller has the tab's menu id as its graph id, so each compare
        // shows which tab host is the attached one.
        assertEquals(R.id.navigation_account, homeNav().graph.id)
        click(R.id.navigation_settings)
        assertEquals(R.id.navigation_settings, homeNav().graph.id)
        click(R.id.navigation_home)
        assertEquals(R.id.navigation_home, homeNav().graph.id)
        assertEquals(activity.getString(R.string.menu_home), activity.title.toString())
        assertTrue(activity.findViewById<View>(R.id.home_first_button).isShown)
        click(R.id.navigation_account)
        assertTrue(activity.findViewById<View>(R.id.user_settings_logout).isShown)
        // Back from another tab goes to the first tab instead of closing the activity.
        back()
        assertEquals(R.id.navigation_home, homeNav().graph.id)
        assertEquals(R.id.navigation_home, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // After back, the account screen's logout view is gone from the hierarchy, not just
        // hidden, so only the selected tab's views are left.
        assertNull(activity.findViewById<View>(R.id.user_settings_logout))
    }

    @Test
    fun recordSwitchesKeepTheirOwnStateWhenTheScreenIsCreatedAgain() {
        enoughStorage()
        home(R.id.home_second_button)
        // Recording from home turns both on; the clips are turned off here.
        recordSwitch(R.id.record_settings_capsules).performClick()
        // Leaving the tab destroys the screen's views; coming back creates them again from their saved state.
        click(R.id.navigation_account)
        click(R.id.navigation_home)
        // Full video keeps the state that home gave it, while the clips switch keeps the off state
        // set before the screen was rebuilt.
        assertTrue(recordSwitch(R.id.record_settings_full_video).isChecked)
        assertFalse(recordSwitch(R.id.record_settings_capsules).isChecked)
        assertFalse(LiveViewModel.isCapsulesRecordEnabled)
        // The preference is read with false as its default, so a missing key would fail the assert
        // as well.
        assertTrue(activity.getSharedPreferences("SWISHLIVEPREFS", 0).getBoolean("fullVideoRecordEnabled", false))
        // With clips off, the warning line shows the clips help text.
        assertEquals(activity.getString(R.string.record_capsules_help), activity.findViewById<TextView>(R.id.record_settings_warning_text).text.toString())
    }

    @Test
    fun offersScreenListsTheOffersForASubscribedUser() {
        // An active Premium entitlement from the Play Store; the remaining arguments are left
        // empty, null or set to the current date.
        val premium = EntitlementInfo("Premium", true, false, PeriodType.NORMAL, Date(), Date(), null, Store.PLAY_STORE,
            "premium", null, false, null, null, OwnershipType.PURCHASED, JSONObject())
        // onReceived takes the CustomerInfo as if the purchases service had returned it for this
        // uid, and the After hook clears it again.
        SubscriptionState.instance.onReceived(CustomerInfo(EntitlementInfos(mapOf("Premium" to premium)), emptyMap(),
            emptyMap(), Date(), 3, Date(), uid, null, null, JSONObject().put("subscriber", JSONObject())))
        click(R.id.navigation_account)
        click(R.id.user_settings_subscription)
        assertEquals(activity.getString(R.string.header_description_subscribed, "Basic"),
            activity.findViewById<TextView>(R.id.offers_header_subtitle).text.toString())
        // The list is composed from the offers array; the subscribed header stands above it.
        val list = activity.findViewById<ViewGroup>(R.id.offers_list).getChildAt(0) as RootForTest
        val texts = texts(list.semanticsOwner.unmergedRootSemanticsNode).joinToString("\n")
        // Each feature string is also the assert's message, so a failure names the feature that
        // was not found.
        activity.resources.getStringArray(R.array.offer_features).forEach { assertTrue(it, texts.contains(it)) }
    }

    @Test
    fun qualitySliderChangeAndResetAreStored() {
        click(R.id.navigation_account)
        click(R.id.user_settings_advanced)
        click(R.id.advanced_settings_quality)
        val low = activity.findViewById<Slider>(R.id.quality_low_slider)
        // The sliders are set in code; the idle after them lets the change listeners write to
        // SettingsStore and update the value labels.
        low.value = 600f
        activity.findViewById<Slider>(R.id.quality_med_slider).value = 600f
        idle()
        // -1 as the default makes an absent key fail the assert.
        assertEquals(600, SettingsStore.read(IdentifierType.BITRATE_QUALITY_LOW, -1))
        assertEquals("600 kbits/s", activity.findViewById<TextView>(R.id.quality_low_value).text.toString())
        // Opened again, a slider at the value it starts at (the medium one's minimum) still shows it.
        back()
        // The quality screen is opened again, so its labels are filled from the stored values
        // rather than from a slider change.
        click(R.id.advanced_settings_quality)
        assertEquals("600 kbits/s", activity.findViewById<TextView>(R.id.quality_med_value).text.toString())

        // Reset puts each level back to its Quality default: here LOW is checked against the 600
        // set above, and ULTRA_HIGH is checked as well.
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
        // The account is gone on both sides: its Users document no longer exists, and signing in
        // again with the old password does not succeed.
        assertFalse(FirebaseFirestore.getInstance().document("Users/$uid").get().result.exists())
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "secret5").isSuccessful)
    }

    /**
     * Depth first: a node's own Text entries (a node can hold several, or none thanks to orEmpty)
     * come before those of its children.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    /**
     * The switch is looked up inside the given row, because every row reuses the record_switch id.
     */
    private fun recordSwitch(row: Int) = activity.findViewById<View>(row).findViewById<SwitchCompat>(R.id.record_switch)

    /** Total storage of 8 GiB where the app keeps its recordings (the check wants more than 5). */
    private fun enoughStorage() = ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 2_000_000, 1_000_000, 1_000_000)

    /** The navigation of the shell's selected tab. */
    private fun homeNav(): NavController {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        // The main host's primary navigation fragment is the bottom-navigation shell, which holds
        // one NavHostFragment for each tab visited.
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        // Hosts of tabs that are not selected are detached, so exactly one attached host must
        // remain; single throws if there are none or more than one.
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    private fun home(id: Int) {
        // The click goes to the icon inside the home button row, and the true result shows that a
        // click listener took it.
        assertTrue(activity.findViewById<View>(id).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
    }

    private fun back() {
        // Back goes through the dispatcher, so the navigation and fragment back callbacks run as
        // they do for a hardware back press.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /**
     * Four steps of 250 ms make one simulated second per call; tasks posted or delayed into that
     * second run during it.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
