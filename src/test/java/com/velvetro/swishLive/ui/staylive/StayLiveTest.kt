/*
 * Launches the app signed out against an Auth0 tenant, a functions server and the partner API
 * server, each on a free port and handed over through system properties before launch. The After
 * step clears the partner credentials, signs out, clears the properties and stops the servers, so
 * no session or address outlives a test. partnerSignIn plays the browser: it fetches the authorize
 * URL without following redirects and resumes WebAuthProvider with the redirect target. Tests then
 * tap the home buttons and wait with waitFor on screens filled from the network.
 */
package com.velvetro.swishLive.ui.staylive

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.BroadcastViewModel
import app.capsule.SwishUser
import auth0.server.Auth0Server
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FunctionsServer
import com.velvetro.swishLive.R
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONArray
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import partner.PartnerApiServer

/**
 * The home "broadcast" button of this flavor (the partner platform) from the start command's launch: after the
 * partner sign-in, the partner's platforms listed from the partner API's replacement, a platform chosen lists the
 * scheduled lives of its channels, a live chosen leads on to the sport choice; after an email sign-in, a stored
 * partner session that has expired, whose renewal the Auth0 tenant's stand-in refuses, leads on to a live of the
 * partner platform made without it; logging out ends the partner session, so the next user gets the partner's
 * set-up.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StayLiveTest {
    /**
     * Port 0 lets the system pick a free port for each server.
     */
    private val tenant = Auth0Server(0)
    private val functions = FunctionsServer(0)
    private val partnerApi = PartnerApiServer(0)
    private lateinit var activity: NavigationActivity

    @Before
    fun launch() {
        // Set before StartApp.launch, so the app's clients are built with these addresses.
        System.setProperty("swishlive.auth0", tenant.baseUrl())
        System.setProperty("swishlive.functions", functions.baseUrl())
        System.setProperty("swishlive.partner", partnerApi.baseUrl())
        FirebaseAuth.getInstance().signOut()
        activity = StartApp.launch()
    }

    @After
    fun stop() {
        // The partner credentials are cleared separately from the Firebase sign-out on the next
        // line.
        partner().client().clearCredentials()
        FirebaseAuth.getInstance().signOut()
        listOf("swishlive.auth0", "swishlive.functions", "swishlive.partner").forEach(System::clearProperty)
        tenant.stop()
        functions.stop()
        partnerApi.close()
    }

    @Test
    fun partnersPlatformsAreListedAfterThePartnerSignIn() {
        // One platform with two channels, ids 7 and 8.
        partnerApi.addPlatform(JSONObject().put("id", 1).put("name", "Club TV").put("uid", "club")
            .put("channels", JSONArray().put(JSONObject().put("id", 7).put("name", "Main court"))
                .put(JSONObject().put("id", 8).put("name", "Side court"))))
        // One feed per channel: index 0 gives id 3 and streamid s3 for channel 7, index 1 gives id
        // 4 and s4 for channel 8.
        listOf("7" to "Final", "8" to "Junior final").forEachIndexed { i, (channel, name) ->
            partnerApi.addFeed(channel, JSONObject().put("id", 3 + i).put("name", name).put("description", JSONObject.NULL)
                .put("streamid", "s${3 + i}").put("start", "2030-06-01T20:00:00+02:00").put("end", JSONObject.NULL)
                .put("stream_sources", JSONObject.NULL).put("rtmp_url", JSONObject.NULL))
        }
        partnerSignIn()
        assertTrue(activity.findViewById<View>(R.id.home_first_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()

        assertEquals(R.id.rallaraPlatformSelectionFragment, homeNav().currentDestination?.id)
        val list = activity.findViewById<RecyclerView>(R.id.rallara_list)
        // The platforms come from the partner API on another thread, so the test waits for the
        // row.
        waitFor { list.childCount == 1 }
        assertEquals("Club TV", list.getChildAt(0).findViewById<TextView>(android.R.id.text1).text.toString())
        list.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.rallaraLiveSelectionFragment, homeNav().currentDestination?.id)
        val lives = activity.findViewById<RecyclerView>(R.id.rallara_list)
        // Each channel's feed yields one live, listed in the order the feeds were added.
        waitFor { lives.childCount == 2 }
        assertEquals(listOf("Final", "Junior final"),
            (0 until 2).map { lives.getChildAt(it).findViewById<TextView>(android.R.id.text1).text.toString() })
        lives.getChildAt(0).performClick()
        idle()
        assertEquals(R.id.sportChoiceFragment, homeNav().currentDestination?.id)
        // The chosen live's name travels to the sport choice as its liveName argument.
        assertEquals("Final", homeNav().currentBackStackEntry?.arguments?.getString("liveName"))
    }

    @Test
    fun partnersSetUpLeadsOnToALiveOnceASessionIsKept() {
        partnerSignIn()
        assertTrue(activity.findViewById<View>(R.id.home_third_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        click(R.id.live_selection_setup_new_button)
        // The other-platform row reveals the partner platform's row, which is tapped next.
        platformRow(activity.getString(R.string.dialog_other_platform_selection_title))
        platformRow("RallaRa")

        waitFor { homeNav().currentDestination?.id == R.id.sportChoiceFragment }
        // The sport choice is reached with the flag set that marks the partner set-up as its
        // origin.
        assertEquals(true, homeNav().currentBackStackEntry?.arguments?.getBoolean("fromRallaRaSetup"))
    }

    @Test
    fun expiredPartnerSessionLeadsToALiveWithoutThePartner() {
        emailSignIn()
        // Credentials that expired a minute ago, so they must be renewed before use.
        partner().client().saveCredentials(Credentials("id-token", "access-token", "Bearer", "refresh-token",
            Date(System.currentTimeMillis() - 60_000), "openid"))
        assertTrue(activity.findViewById<View>(R.id.home_first_button).findViewById<View>(R.id.home_button_icon).performClick())

        waitFor { homeNav().currentDestination?.id == R.id.sportChoiceFragment }
        // Even without a renewed session, the live still carries the partner platform.
        assertEquals(Platforms.RALLARA, homeNav().currentBackStackEntry?.arguments?.getSerializable("platform"))
    }

    @Test
    fun loggingOutEndsThePartnerSessionSoTheNextUserGetsThePartnersSetUp() {
        partnerSignIn()
        click(R.id.navigation_account)
        click(R.id.user_settings_logout)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // After logout the client holds no valid partner credentials.
        assertFalse(partner().client().hasValidCredentials())

        emailSignIn()
        assertTrue(activity.findViewById<View>(R.id.home_first_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        // The next user lands on the partner set-up rather than the platform list.
        assertEquals(R.id.rallaraSetupFragment, homeNav().currentDestination?.id)
    }

    private fun emailSignIn() {
        val auth = FirebaseAuth.getInstance()
        val email = "stay${System.nanoTime()}@example.com"
        // The account and its Users document are created directly, then signed out so that the
        // login form below performs the sign-in.
        val uid = auth.createUserWithEmailAndPassword(email, "secret5").result.user!!.uid
        FirebaseFirestore.getInstance().collection("Users").document(uid)
            .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
        auth.signOut()
        // Welcome, then login choice, then the email form.
        click(R.id.welcome_next_button)
        click(R.id.register_or_login_login_button)
        activity.findViewById<EditText>(R.id.account_email_input).setText(email)
        activity.findViewById<EditText>(R.id.account_password_input).setText("secret5")
        click(R.id.account_submit_button)
    }

    /**
     * The partner sign-in of the welcome screen, the test being the browser, as an account of the tenant; its
     * platforms start loading two seconds (of the main looper's clock) after the tap, so the wait does not move it.
     */
    private fun partnerSignIn() {
        // The tenant is told whom to sign in, and that account is registered with it.
        tenant.signInAs("club@partner.example")
        tenant.addAccount("club@partner.example")
        // Registers an activity for web VIEW intents so the sign-in finds an app able to open the
        // page.
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } })
        assertTrue(activity.findViewById<View>(R.id.welcome_partner_sign_in_button).performClick())
        shadowOf(Looper.getMainLooper()).idle()
        // The started AuthenticationActivity carries the authorize URI the tenant must answer.
        val page = shadowOf(activity).nextStartedActivity.getParcelableExtra<Uri>(AuthenticationActivity.EXTRA_AUTHORIZE_URI)!!
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header holds the callback URI with the
        // tenant's answer.
        connection.instanceFollowRedirects = false
        // Hands the callback to the pending sign-in as the browser would.
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, Uri.parse(connection.getHeaderField("Location"))))
        // Up to 1000 rounds of a 10 ms sleep and idle without moving the clock; returns once the
        // first home button is shown, and does not fail on timeout.
        repeat(1000) {
            if (activity.findViewById<View>(R.id.home_first_button)?.isShown == true) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * The partner client belongs to the activity's BroadcastViewModel.
     */
    private fun partner() = ViewModelProvider(activity)[BroadcastViewModel::class.java]

    /** The navigation of the shell's selected tab. */
    private fun homeNav(): NavController {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    /**
     * single fails the test when no row or more than one row has the name.
     */
    private fun platformRow(name: String) {
        val list = activity.findViewById<RecyclerView>(R.id.platform_selection_list)
        assertTrue((0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.platform_item_name).text == name }.performClick())
        idle()
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /** Runs the main looper (and its clock) while the network calls run, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // At most 300 rounds of a 10 ms real sleep plus 100 ms of looper time, about 30 s of
        // looper clock; then the final check fails with "timed out".
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    /**
     * Advances the main looper one second in four steps of 250 ms, running every task due along
     * the way.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
