/*
 * Walks the live set-up flow screen by screen as a signed-in user. It asserts navigation
 * destinations, what lands in the LiveViewModel, SettingsStore and Firestore, and the stream URL
 * the chosen repository builds. Each test instance starts a local partner API server and passes
 * its base URL through a system property before the app launches. @Before brings every test to the
 * platform selection, and @After pops the tab back to home before closing the server. Helpers find
 * rows by their shown text, fake a Wi-Fi network for the set-ups that check it, and advance the
 * paused main looper, using await where work finishes later.
 */
package com.velvetro.swishLive

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import app.broadcast.AssetViewModel
import app.inlay.InlayItemState
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import java.io.File
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.broadcast.LiveViewModel
import app.capsule2.IdentifierType
import app.capsule2.SettingsStore
import app.sport.Badminton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import partner.PartnerApiServer

/**
 * Going live, from the watch screen's "Set up a new live" through the platform list, the platforms' set-ups and the
 * sport choice to the studio destination, as a signed-in user from the start command's launch.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class GoingLiveTest {
    /**
     * Set by signIn; all the helpers read their views and fragments from it.
     */
    private lateinit var activity: NavigationActivity
    /**
     * One partner server per test instance, closed in stopPartner.
     */
    private val partner = PartnerApiServer(0)
    private val email = "live${System.nanoTime()}@example.com"

    @Before
    fun signIn() {
        // Set before the launch so the app's partner API calls, such as the code lookup, go to
        // this server.
        System.setProperty("swishlive.partner", partner.baseUrl())
        activity = StartApp.signedIn(email).first
        // Home's watch button, then "Set up a new live".
        assertTrue(activity.findViewById<View>(R.id.home_third_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        click(R.id.live_selection_setup_new_button)
        // Every test starts from the platform list.
        assertEquals(R.id.mainPlatformSelectionFragment, nav().currentDestination?.id)
    }

    @After
    fun stopPartner() {
        // The studio leaves within its own test (its receiver belongs to this test's application).
        nav().popBackStack(R.id.homeFragment, false)
        idle()
        partner.close()
    }

    @Test
    fun platformListRoutesEachPlatformToItsSetUp() {
        val routes = listOf("YouTube" to R.id.youtubeSetupFragment, "Twitch" to R.id.twitchSetupFragment,
            "Facebook" to R.id.facebookSetupFragment, "RTMP" to R.id.rtmpSetupFragment)
        for ((name, destination) in routes) {
            row(name)
            // The platform name serves as the assertion message, naming the row that routed
            // wrongly.
            assertEquals(name, destination, nav().currentDestination?.id)
            back()
        }
        // The other-platform row opens a second list that holds further platforms.
        row(activity.getString(R.string.dialog_other_platform_selection_title))
        assertEquals(R.id.secondaryPlatformSelectionFragment, nav().currentDestination?.id)
        row("RallaRa")
        assertEquals(R.id.rallaraSetupFragment, nav().currentDestination?.id)
        back()
        row("Sport En France")
        assertEquals(R.id.codeSetupFragment, nav().currentDestination?.id)
        // The code set-up takes the chosen platform's name as the screen title.
        assertEquals("Sport En France", activity.title)
    }

    @Test
    fun twitchKeyIsStoredThenTheSportIsChosenAndRouted() {
        twitchThenFirstSport()
        assertEquals(Badminton.BADMINTON, viewModel().currentLive.value?.sport)
        assertEquals(R.id.teamsSettingsFragment, nav().currentDestination?.id)
    }

    @Test
    fun teamNamesAndColoursAreStoredOnTheLive() {
        twitchThenFirstSport()
        activity.findViewById<EditText>(R.id.teams_team_a_name_input).setText("Lions")
        activity.findViewById<EditText>(R.id.teams_team_b_name_input).setText("Tigers")
        click(R.id.teams_save_button)
        assertEquals(activity.getString(R.string.txt_error_inputteamnameandcolour), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.teamsSettingsFragment, nav().currentDestination?.id)

        teams()
        val details = viewModel().currentLive.value!!.liveDetails
        // Option 1 for team A and option 0 for team B give these two colour values, in this order.
        assertEquals(listOf("Lions", "Tigers", "#fff400", "#e92222"),
            listOf(details.teamAName, details.teamBName, details.colorTeamA, details.colorTeamB))
        assertEquals("Final", viewModel().currentLive.value!!.title)
        assertEquals(R.id.assetsLoaderFragment, nav().currentDestination?.id)
    }

    @Test
    fun teamLogoIsUploadedAndStoredInTheUsersInlay() {
        twitchThenFirstSport()
        val picked = File(activity.cacheDir, "lions.png")
        // Writes an 8×8 PNG to the cache for the crop result to point at.
        picked.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(R.id.teams_team_a_logo_button)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component?.className)
        // The crop result is built by hand with the PNG's file URI and returned as the crop
        // screen's RESULT_OK.
        val cropped = CropImage.ActivityResult(null, Uri.fromFile(picked), null, FloatArray(0), Rect(), 0, Rect(), 1)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, cropped))
        val assets = ViewModelProvider(activity)[AssetViewModel::class.java]
        // Waits until the asset status reports DONE as its source.
        await { assets.assetStatus.value?.takeIf { it.source == InlayItemState.DONE } }
        assertTrue(assets.teamALogo != null)
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // Team A's logo is kept under the inlay's scoreboardLeftLogoUrl field; the file: prefix
        // marks a local file URI.
        val stored = FirebaseFirestore.getInstance().document("Users/$uid").get().result.getString("inlay.scoreboardLeftLogoUrl")
        assertTrue(stored!!.startsWith("file:"))
    }

    @Test
    fun assetsAreLoadedThenContinueOpensTheStudio() {
        twitchThenFirstSport()
        teams()
        idle()
        val text = activity.findViewById<TextView>(R.id.loading_text)
        // The loading text changes once the assets finish loading; await polls it for up to 200
        // rounds.
        await { text.text.toString().takeIf { it == activity.getString(R.string.assets_loaded) } }
        assertTrue(activity.findViewById<View>(R.id.button).isShown)
        click(R.id.button)
        assertEquals(R.id.baseStudioFragment, nav().currentDestination?.id)
    }

    /** Twitch with a stream key, then the first sport of the grid and its Continue, with the studio's permissions. */
    private fun twitchThenFirstSport() {
        // Wi-Fi comes first, since the Twitch set-up checks the active network.
        wifi()
        row("Twitch")
        activity.findViewById<EditText>(R.id.twitch_setup_key_input).setText("live_123")
        click(R.id.twitch_setup_start_button)
        // The key is stored under IdentifierType.OLD_CONFIG_TWITCH_KEY.
        assertEquals("live_123", SettingsStore.get(IdentifierType.OLD_CONFIG_TWITCH_KEY))
        assertEquals(R.id.sportChoiceFragment, nav().currentDestination?.id)

        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.POST_NOTIFICATIONS)
        // getChildAt(0) is the first laid-out row of the sport grid.
        val first = activity.findViewById<RecyclerView>(R.id.sport_choice_list).getChildAt(0)
        assertEquals("Badminton", first.findViewById<TextView>(R.id.sport_item_title).text)
        first.performClick()
        // account_submit_button is the sport choice's Continue.
        click(R.id.account_submit_button)
    }

    @Test
    fun customRtmpTargetWithUserAndPasswordIsSetOnTheLive() {
        row("RTMP")
        activity.findViewById<EditText>(R.id.rtmp_setup_ingest_url).setText("rtmp://127.0.0.1:1935/live")
        activity.findViewById<EditText>(R.id.rtmp_setup_stream_key).setText("match")
        activity.findViewById<EditText>(R.id.rtmp_setup_username).setText("coach")
        activity.findViewById<EditText>(R.id.rtmp_setup_password).setText("pass")
        click(R.id.rtmp_setup_start_button)
        assertEquals(R.id.baseStudioFragment, nav().currentDestination?.id)
        assertEquals(Pair("coach", "pass"), viewModel().credentials)
        // getLiveUrl gets an empty Live, so the expected URL is only the typed ingest URL and
        // stream key joined by a slash.
        assertEquals("rtmp://127.0.0.1:1935/live/match", runBlocking { viewModel().liveRepository.getLiveUrl(com.velvetro.swishLive.models.Live()) })
        // The live is the signed-in user's: its document is among the user's lives.
        val stored = FirebaseFirestore.getInstance().document("Lives/${viewModel().currentLive.value!!.uuid}").get().result
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, stored.getString("userIdentifier"))
    }

    @Test
    fun codeLinkAsksThePartnerApiAndAnUnknownCodeShowsItsError() {
        partner.addCode("SEF-42", "rtmp://127.0.0.1:1935/sef", "key42")
        wifi()
        row(activity.getString(R.string.dialog_other_platform_selection_title))
        row("Sport En France")
        activity.findViewById<EditText>(R.id.code_setup_code_input).setText("NOPE")
        click(R.id.code_setup_submit_button)
        // The lookup answers later, so the error dialog is awaited until it is showing.
        val error = await { (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing } }
        assertTrue(error.findViewById<TextView>(android.R.id.message)!!.text.contains("404"))
        error.dismiss()
        assertTrue(activity.findViewById<View>(R.id.code_setup_submit_button).isEnabled)

        activity.findViewById<EditText>(R.id.code_setup_code_input).setText("SEF-42")
        click(R.id.code_setup_submit_button)
        await { nav().currentDestination?.id?.takeIf { it == R.id.sportChoiceFragment } }
        // The partner's URL and key for the registered code are joined with a slash.
        assertEquals("rtmp://127.0.0.1:1935/sef/key42", runBlocking { viewModel().liveRepository.getLiveUrl(com.velvetro.swishLive.models.Live()) })
    }

    /** The teams' settings: title, names, colours (yellow and red) and save. */
    private fun teams() {
        activity.findViewById<EditText>(R.id.teams_title_input).setText("Final")
        activity.findViewById<EditText>(R.id.teams_team_a_name_input).setText("Lions")
        activity.findViewById<EditText>(R.id.teams_team_b_name_input).setText("Tigers")
        colour(R.id.teams_team_a_color_button, 1)
        colour(R.id.teams_team_b_color_button, 0)
        click(R.id.teams_save_button)
    }

    private fun colour(button: Int, option: Int) {
        // Opens the colour dialog, then clicks list item option, passing the row's view, position
        // and id as performItemClick needs.
        click(button)
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.getChildAt(option), option, list.getItemIdAtPosition(option))
        idle()
    }

    private fun viewModel() = ViewModelProvider(activity)[LiveViewModel::class.java]

    /** Wi-Fi as the active network (the set-ups that stream check it). */
    private fun wifi() {
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Sets the capabilities of the current active network, so checks of it see Wi-Fi
        // transport.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Clicks the row of the shown platform list named [name]. */
    private fun row(name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.platform_selection_list)
        // Only laid-out children are searched, so the row must be on screen; single() fails if no
        // row, or more than one, has that name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.platform_item_name).text == name }
        assertTrue(row.performClick())
        idle()
    }

    /** The navigation of the shell's selected tab. */
    private fun nav(): NavController {
        // The chain runs from the main nav host to its primary navigation fragment (the shell),
        // then to the shell's one attached nav host.
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    /** Runs the main looper until [value] gives something (work on other threads posts back to it), for 10 s at most. */
    private fun <T> await(value: () -> T?): T {
        repeat(200) {
            idle()
            // Returns as soon as value() gives something non-null after idling.
            value()?.let { return it }
            Thread.sleep(50)
        }
        // Reached only after 200 rounds without a value.
        throw AssertionError("timed out")
    }

    private fun back() {
        // System back pops the tab's navigation by one step.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    private fun click(id: Int) {
        // Fails the test if the view has no click listener, then lets the click's effects run.
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /**
     * Four 250 ms steps advance the paused main looper's clock by 1 s.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
