/*
 * Tests the welcome screen with no user signed in. Before each test, a local Auth0Server and
 * FunctionsServer start on free ports, system properties point the app at them, and the app is
 * launched. After each test, the partner client's credentials are cleared, the user is signed out,
 * the properties are removed and both servers stop. In the partner tests the test plays the
 * browser: startPartnerSignIn captures the authorize URI that Auth0's login opens, browse fetches
 * it to get the redirect, and WebAuthProvider.resume hands that redirect back to the app.
 */
package com.velvetro.swishLive

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.capsule.OutputTarget
import app.broadcast.BroadcastViewModel
import app.broadcast.LiveViewModel
import app.broadcast.UserViewModel
import app.capsule.PermissionsHelper
import auth0.server.Auth0Server
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.WebAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.functions.FunctionsServer
import com.velvetro.swishLive.ui.base.NavigationActivity
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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
import org.robolectric.shadows.ShadowToast

/**
 * The welcome screen's own actions: the demo, and the partner sign-in through Auth0's web login on the tenant's
 * stand-in (the test is the browser): the account's user loaded, a cancelled login, an account the tenant does not
 * keep. This flavor (RALLARA) never takes the "streaming only paid" branch of the partner button.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class WelcomeTest {
    private lateinit var activity: NavigationActivity

    /**
     * Port 0 lets each server take a free port; baseUrl gives the address the app is pointed at.
     */
    private val tenant = Auth0Server(0)
    private val functions = FunctionsServer(0)

    @Before
    fun launch() {
        // Both properties are set before the launch, so the app reads them from its first screen
        // onward.
        System.setProperty("swishlive.auth0", tenant.baseUrl())
        System.setProperty("swishlive.functions", functions.baseUrl())
        // A user left by another test is signed out, so the launch ends on the welcome screen.
        FirebaseAuth.getInstance().signOut()
        activity = StartApp.launch()
    }

    /** The partner session and the Firebase sign-in stay with this test. */
    @After
    fun stop() {
        // The partner client is read from the activity-scoped BroadcastViewModel, so the
        // credentials cleared are those the test's sign-in stored.
        ViewModelProvider(activity)[BroadcastViewModel::class.java].client().clearCredentials()
        FirebaseAuth.getInstance().signOut()
        System.clearProperty("swishlive.auth0")
        System.clearProperty("swishlive.functions")
        tenant.stop()
        functions.stop()
    }

    @Test
    fun demoRunsTheDemoStudioWhoseEndReturnsToTheWelcomeScreen() {
        // Every permission that the studio output asks for is granted before the demo opens the
        // studio.
        shadowOf(activity.application).grantPermissions(*PermissionsHelper.getPermissions(OutputTarget.STUDIO))
        click(R.id.welcome_demo_button)
        // The screen after the demo button is opened with isInDemoMode set to true.
        assertEquals(true, nav().currentBackStackEntry?.arguments?.getBoolean("isInDemoMode"))
        // The first sport cell in the list is chosen.
        activity.findViewById<RecyclerView>(R.id.sport_choice_list).getChildAt(0).performClick()
        click(R.id.account_submit_button)

        assertEquals(R.id.baseStudioFragment, nav().currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
        // The studio is the main host's primary navigation fragment, and for this sport its
        // displayed interface is a MatchStudioFragment.
        val studio = (host.childFragmentManager.primaryNavigationFragment as BaseStudioFragment).displayStudioInterface as MatchStudioFragment
        val details = ViewModelProvider(activity)[LiveViewModel::class.java].getCurrentLive().liveDetails
        assertEquals("TEAM A" to "TEAM B", details.teamAName to details.teamBName)
        studio.viewBinding!!.stopButton.performClick()
        idle()
        // Stopping in the demo shows the unavailable toast instead of a stream ending.
        assertEquals(activity.getString(R.string.body_demo_stream_unavailable), ShadowToast.getTextOfLatestToast())

        studio.viewBinding!!.backButton.performClick()
        idle()
        // The last AlertDialog shown is the one that back opened, and its positive button confirms
        // leaving.
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.welcomeFragment, nav().currentDestination?.id)
        // nav_main is the graph's own entry, so after filtering, the back stack holds the welcome
        // screen alone.
        assertEquals(listOf(R.id.welcomeFragment), nav().currentBackStack.value.map { it.destination.id }.filter { it != R.id.nav_main })
    }

    @Test
    fun partnerSignInLoadsTheAccountsUserAndOpensTheShell() {
        val subject = tenant.addAccount("club@partner.example")
        tenant.signInAs("club@partner.example")
        val login = startPartnerSignIn()
        // With the query cleared, the login page must be the tenant's authorize endpoint.
        assertEquals(tenant.baseUrl() + "/authorize", login.buildUpon().clearQuery().build().toString())
        // The VIEW intent carries the redirect address, as a browser would return it.
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, browse(login)))

        // The uid is the part of the subject after the bar, so a subject such as auth0|abc gives
        // abc.
        val uid = subject.substringAfter("|")
        // The sign-in runs network calls on other threads, so the test waits for the shell instead
        // of idling a fixed time.
        waitFor { nav().currentDestination?.id == R.id.bottomNavFragment }
        assertEquals(uid, FirebaseAuth.getInstance().currentUser?.uid)
        val user = ViewModelProvider(activity)[UserViewModel::class.java].user
        assertEquals(uid, user.uuid)
        assertEquals("club@partner.example", user.mail)
    }

    @Test
    fun cancelledPartnerSignInStaysOnTheWelcomeScreen() {
        startPartnerSignIn()
        // The browser closed with no answer.
        WebAuthProvider.resume(Intent())
        idle()

        assertTrue(activity.findViewById<View>(R.id.welcome_partner_sign_in_button).isShown)
        assertFalse(activity.findViewById<View>(R.id.welcome_progress_bar).isShown)
        assertEquals(R.id.welcomeFragment, nav().currentDestination?.id)
    }

    @Test
    fun accountTheTenantDoesNotKeepGetsTheErrorMessage() {
        tenant.signInAs("stranger@partner.example")
        // The tenant signs in an account it was never given, so the app gets no user for it.
        WebAuthProvider.resume(Intent(Intent.ACTION_VIEW, browse(startPartnerSignIn())))
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.action_error2), message)
        assertEquals(R.id.welcomeFragment, nav().currentDestination?.id)
        assertNull(FirebaseAuth.getInstance().currentUser)
    }

    /** Taps the partner sign-in with a browser on the device; returns the login page that Auth0's login opens. */
    private fun startPartnerSignIn(): Uri {
        // A resolvable browser package for http VIEW intents lets Auth0's login start instead of
        // failing with no browser.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser.example"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser)
        click(R.id.welcome_partner_sign_in_button)

        assertTrue(activity.findViewById<View>(R.id.welcome_progress_bar).isShown)
        val login = shadowOf(activity).nextStartedActivity
        assertEquals(AuthenticationActivity::class.java.name, login.component?.className)
        // The authorize URI is read from the extra that AuthenticationActivity takes.
        return login.getParcelableExtra<Uri>(AuthenticationActivity.EXTRA_AUTHORIZE_URI)!!
    }

    /** The browser on [page]: the address it is sent back to the app with. */
    private fun browse(page: Uri): Uri {
        val connection = URL(page.toString()).openConnection() as HttpURLConnection
        // Redirects are off, so the Location header of the first response is read: the address
        // that sends the browser back to the app.
        connection.instanceFollowRedirects = false
        return Uri.parse(connection.getHeaderField("Location"))
    }

    private fun nav() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment).navController

    /** Runs the main looper (and its clock) while the network calls run, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // At most 300 rounds: each sleeps 10 ms of real time for the network threads, then moves
        // the looper's clock on by 100 ms so posted callbacks run; a final check fails with "timed
        // out".
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }
}
