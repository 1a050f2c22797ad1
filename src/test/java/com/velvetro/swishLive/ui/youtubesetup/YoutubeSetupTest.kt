/*
 * Runs the YouTube set-up screens end to end under Robolectric against a local GoogleServer whose
 * base URL reaches the app through a system property. Each test signs a fresh user into the app,
 * then runs a Google sign-in by fetching the authorization page over HTTP and handing its redirect
 * back through AppAuth. It then checks the screens, the dialogs and the broadcasts and streams
 * that the server recorded. The main looper is paused, so each UI step is followed by idle() or
 * waitFor(), which advance the looper's clock while the app's network calls run on other threads.
 */
package com.velvetro.swishLive.ui.youtubesetup

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.Signature
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.broadcast.BroadcastViewModel2
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.R
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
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
import youtube.server.GoogleServer

/**
 * The YouTube set-up from the start command's launch and a sign-in: Google sign-in on the sign-in stand-in, the
 * channel, then a new broadcast or an upcoming one as the live's target; a channel not enabled for live streaming; the
 * stored sign-in and signing out.
 * The platform choice that leads here is not in the build yet: the test opens the set-up screens at their destinations.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class YoutubeSetupTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server with only
     * the channels and broadcasts it adds.
     */
    private val server = GoogleServer(0)
    private lateinit var activity: NavigationActivity

    @Before
    fun signIn() {
        // Set before the app is started below, so the property is already in place when the app
        // runs.
        System.setProperty("swishlive.google", server.baseUrl())
        server.addChannel("UC-open", "Club channel", true)
        // This is the channel that channelNotEnabledForLiveStaysWithAMessage signs in as,
        // expecting the streaming-not-enabled message.
        server.addChannel("UC-closed", "Closed channel", false)
        // The nanosecond suffix gives each test its own app user, so sign-ins from earlier tests
        // in the same run do not carry over.
        val email = "yt${System.nanoTime()}@example.com"
        // signedIn returns a pair; only its first element, the activity, is used.
        activity = StartApp.signedIn(email).first
        // Must run after the activity exists, because it uses the activity's package manager and
        // connectivity service.
        installBrowser()
    }

    @After
    fun stop() = server.stop()

    @Test
    fun newBroadcastStreamIsTheLiveTarget() {
        googleSignIn("UC-open")
        assertEquals("Club channel", activity.findViewById<TextView>(R.id.youtube_detail_title).text.toString())
        click(R.id.youtube_setup_continue_button)
        waitFor { nav().currentDestination?.id == R.id.sportChoiceFragment }
        // The tried channel is remembered (its next check skips the test broadcast), and the test broadcast is gone.
        assertTrue(ViewModelProvider(activity)[BroadcastViewModel2::class.java].loadAllowedChannels().contains("UC-open"))
        // The check's broadcast has been removed, so the map is empty again before the live is
        // started.
        assertTrue(server.broadcasts.isEmpty())

        // getLiveUrl is called under runBlocking so the test waits for its result on this thread.
        val url = runBlocking { liveViewModel().liveRepository.getLiveUrl(Live(title = "Final")) }
        // single() fails unless getLiveUrl created exactly one stream.
        val stream = server.streams.values.single()
        // The expected URL is the ingest address, a slash, then the stream's name, e.g.
        // INGEST_ADDRESS + "/" + "abc".
        assertEquals(GoogleServer.INGEST_ADDRESS + "/" + stream.cdn.ingestionInfo.streamName, url)
        // The one broadcast created for the live must be bound to that same stream.
        assertEquals(stream.id, server.broadcasts.values.single().contentDetails.boundStreamId)
    }

    @Test
    fun chosenUpcomingBroadcastStreamIsTheLiveTarget() {
        // Scheduled before sign-in so the upcoming list has exactly this one entry to show.
        val scheduled = server.scheduleBroadcast("UC-open", "Cup final")
        googleSignIn("UC-open")
        nav().navigate(R.id.youtubeUpcomingSelectionFragment)
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.youtube_upcoming_list)
        waitFor { list.childCount == 1 }
        assertEquals("Cup final", list.getChildAt(0).findViewById<TextView>(R.id.item_title).text.toString())
        list.getChildAt(0).performClick()
        waitFor { nav().currentDestination?.id == R.id.sportChoiceFragment }

        // getValue throws if the bound stream id is missing from the server's streams, which also
        // fails the test.
        val stream = server.streams.getValue(scheduled.contentDetails.boundStreamId)
        assertEquals(GoogleServer.INGEST_ADDRESS + "/" + stream.cdn.ingestionInfo.streamName,
            runBlocking { liveViewModel().liveRepository.getLiveUrl(Live()) })
    }

    @Test
    fun upcomingBroadcastsWithoutASignedInChannelShowAFailure() {
        // No googleSignIn here, so the screen opens with no signed-in client; the dialog carries
        // error_youtube_setup formatted with the client's error text.
        nav().navigate(R.id.youtubeUpcomingSelectionFragment)
        idle()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(String.format(activity.getString(R.string.error_youtube_setup), "Youtube client not initialized"), message)
    }

    @Test
    fun channelNotEnabledForLiveStaysWithAMessage() {
        googleSignIn("UC-closed")
        click(R.id.youtube_setup_continue_button)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(activity.getString(R.string.error_streaming_not_enabled), message)
        // No navigation happens on failure; the set-up screen stays current.
        assertEquals(R.id.youtubeSetupFragment, nav().currentDestination?.id)
        assertTrue(server.broadcasts.isEmpty())
    }

    @Test
    fun storedSignInShowsTheChannelAgainUntilSignedOut() {
        googleSignIn("UC-open")
        // Popping and navigating again creates a new set-up fragment, so the channel it shows must
        // come from the stored sign-in.
        nav().popBackStack()
        nav().navigate(R.id.youtubeSetupFragment)
        idle()
        // The view is read from the nav host's current fragment, so the checks see the newly
        // created screen.
        val screen = host().childFragmentManager.primaryNavigationFragment!!.requireView()
        waitFor { screen.findViewById<TextView>(R.id.youtube_detail_title).text.toString() == "Club channel" }
        assertTrue(screen.findViewById<View>(R.id.youtube_setup_cancel_button).performClick())
        assertTrue(screen.findViewById<View>(R.id.youtube_setup_sign_in_button).isShown)
        // Signing out finishes asynchronously, so the token check is polled rather than asserted
        // once.
        waitFor { !ViewModelProvider(activity)[BroadcastViewModel2::class.java].isAccessTokenValid() }
    }

    /**
     * Opens the YouTube set-up and signs in as [channelId]: the sign-in button's request goes to the browser, which
     * here is the sign-in stand-in's page (it redirects with a code); AppAuth turns the redirect into the result.
     */
    private fun googleSignIn(channelId: String) {
        // Sets which channel the server's next sign-in resolves to.
        server.signInAs(channelId)
        nav().navigate(R.id.youtubeSetupFragment)
        idle()
        click(R.id.youtube_setup_sign_in_button)
        // AppAuth starts its own activity for a result; that intent carries the browser intent
        // under "authIntent" and the serialized request under "authRequest".
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val page = URL(started.getParcelableExtra<Intent>("authIntent")!!.data.toString()).openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header with the code can be read directly.
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        val request = AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest")!!)
        // The builder reads the code and state from the redirect URI and checks them against the
        // original request.
        val result = AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent()
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result)
        // Returns only once the signed-in user panel is visible.
        waitFor { activity.findViewById<View>(R.id.youtube_setup_user_detail).isShown }
    }

    /** A browser on the device, as AppAuth looks for one, and a network. */
    private fun installBrowser() {
        // Reflection reads AppAuth's private browser intent, so the resolve info is registered for
        // exactly the intent AppAuth queries.
        val browserIntent = Class.forName("net.openid.appauth.browser.BrowserSelector")
            .getDeclaredField("BROWSER_INTENT").apply { isAccessible = true }.get(null) as Intent
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" }
            // BROWSABLE plus http and https schemes are what the browser query requires to match.
            filter = IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
                addDataScheme("http")
                addDataScheme("https")
            }
        }
        val packageManager = shadowOf(activity.packageManager)
        // AppAuth describes each browser by its package signatures, so the package is installed
        // with one.
        packageManager.installPackage(PackageInfo().apply {
            packageName = "org.example.browser"
            signatures = arrayOf(Signature("00"))
        })
        packageManager.addResolveInfoForIntent(browserIntent, info)
        // And online.
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // The active network gets the internet capability, so connectivity checks report the
        // device as online.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun liveViewModel() = ViewModelProvider(activity)[LiveViewModel::class.java]

    /** The navigation of the shell's selected tab. */
    private fun nav(): NavController = host().navController

    private fun host(): NavHostFragment {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        // The main host's current fragment is the tab shell, which holds one NavHostFragment per
        // tab.
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        // Unselected tabs are detached; single() fails unless exactly one host is attached.
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /** Runs the main looper (and its clock) while the network calls run, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 300 rounds: each sleeps 10 ms of real time and advances the looper by 100 ms, so
        // about 3 s real and 30 s looper time before the final assertion.
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    /**
     * Four steps of 250 ms advance the paused looper by 1 s in total, running posted work and
     * delayed transitions.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
