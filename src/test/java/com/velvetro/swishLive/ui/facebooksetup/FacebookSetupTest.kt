/*
 * Drives the Facebook set-up end to end under Robolectric with a paused main looper, against one
 * GraphServer per class whose domain reaches the app through a system property set before any
 * activity exists. Each test signs in a fresh user, opens the set-up, then plays Facebook Login's
 * activity: it reads the LoginClient.Request the screen packed into the started intent and returns
 * a result built from it. Assertions read LivePagesViewModel and LiveViewModel through the
 * activity's ViewModelProvider, so they see the instances the fragments use. Network work runs on
 * other threads, so waitFor sleeps for real while advancing the looper, whereas idle only advances
 * the looper clock.
 */
package com.velvetro.swishLive.ui.facebooksetup

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.velvetro.swishLive.R
import app.broadcast.LivePagesViewModel
import app.facebook.setup.FacebookListAdapter
import facebook.DisplayMode
import app.broadcast.LiveViewModel
import com.facebook.AccessToken
import com.facebook.FacebookActivity
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import com.velvetro.swishLive.ui.base.NavigationActivity
import facebook.server.GraphServer
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/**
 * The Facebook set-up from the start command's launch: from the platform choice, the set-up's log-in opens Facebook
 * Login's dialog, whose answer (a token with the permissions asked for, issued by the Graph API replacement) the test
 * gives back to the screen; the user's page is listed (and the groups tab lists the user's group),
 * the chosen page gets a live video from the action button, the toggle puts Facebook on the live, and Continue goes on
 * to the sport choice with the live's target: the stream URL of the live video created on the chosen page.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class FacebookSetupTest {
    /**
     * Set only by toPlatformChoice, so every view helper needs toFacebookSetUp to have run first
     * in the test.
     */
    private lateinit var activity: NavigationActivity

    @Before
    fun loggedOut() {
        // Clears the SDK's current token so a token left by an earlier test in the same JVM cannot
        // make the screen start logged in.
        AccessToken.setCurrentAccessToken(null)
    }

    @Test
    fun loginListsPagesAndTheChosenPageLiveVideoIsTheLiveTarget() {
        toFacebookSetUp()
        // The token's permissions are exactly those the screen's request asked for, and
        // server.logIn supplies the token string for the server's user, so the Graph calls that
        // follow are answered for that user.
        logIn(RESULT_OK) { request ->
            val token = AccessToken(server.logIn("Club"), FacebookSdk.getApplicationId(), server.userId(),
                request.permissions, null, null, null, null, null, null)
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
        }
        // One row means the single page added in startGraph has been fetched and bound; earlier
        // checks would see an empty or missing list.
        waitFor { shownList()?.childCount == 1 }
        val facebook = ViewModelProvider(activity)[LivePagesViewModel::class.java]
        // Groups arrive on their own LiveData, independent of the pages list, so they are awaited
        // separately.
        waitFor { facebook.groupsLiveData.value != null }
        assertEquals("Supporters", facebook.groupsLiveData.value!!.single().name)
        assertEquals(activity.getString(R.string.facebook_log_out), loginButton().text)
        val tabs = activity.findViewById<TabLayout>(R.id.facebook_setup_tabs)
        assertEquals(listOf("Pages", "Groups"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        tabs.getTabAt(1)!!.select()
        idle()
        // The pager keeps neighbouring pages as children, so only visible name views are searched;
        // the groups tab must show the group added in startGraph.
        assertTrue(activity.findViewById<ViewPager>(R.id.facebook_setup_pager).shownViews(R.id.nameText).any { (it as TextView).text == "Supporters" })

        tabs.getTabAt(0)!!.select()
        idle()
        // Selecting the page row is what makes the user_detail action button below act on that
        // page.
        row(shownList()!!, R.id.nameText, "Club page")
        val page = facebook.userInfo.value!!.pages!!.data.single()
        // The server is shared by all tests of the class, so a count taken before the click
        // detects exactly one new live video.
        val earlier = server.liveVideos.size
        assertTrue(activity.findViewById<View>(R.id.user_detail_action_button).performClick())
        waitFor { server.liveVideos.size == earlier + 1 }
        // The newest live video's "target" is the chosen page's id, so the video was created on
        // that page.
        assertEquals(page.id, server.liveVideos.values.last().getString("target"))
        idle()
        // Creating the live video returns to the platform choice instead of going on to the sport
        // choice.
        assertEquals(R.id.mainPlatformSelectionFragment, nav().currentDestination?.id)

        // Entering the set-up a second time lists the page straight away: the session from the
        // first login is kept.
        row(activity.findViewById(R.id.platform_selection_list), R.id.platform_item_name, "Facebook")
        waitFor { shownList()?.childCount == 1 }
        row(shownList()!!, R.id.nameText, "Club page")
        // Setting isChecked fires the switch's change listener, which is what makes Facebook the
        // platform of the current live checked next.
        activity.findViewById<SwitchCompat>(R.id.user_detail_toggle).isChecked = true
        val live = ViewModelProvider(activity)[LiveViewModel::class.java]
        assertEquals("Facebook", live.currentLive.value?.platform)
        assertTrue(activity.findViewById<View>(R.id.facebook_setup_primary_button).performClick())
        idle()
        assertEquals(R.id.sportChoiceFragment, nav().currentDestination?.id)
        // The URL comes from the repository the toggle selected; it must be the stream_url of the
        // newest video, the one created on the page above.
        val url = runBlocking { live.liveRepository.getLiveUrl(live.getCurrentLive()) }
        val video = server.liveVideos.values.last()
        assertEquals(page.id, video.getString("target"))
        assertEquals(video.getString("stream_url"), url)
        // Stopping the live ends that same video on the server, whose status then reads VOD.
        assertTrue(runBlocking { live.liveRepository.stopLive() })
        assertEquals("VOD", video.getString("status"))
    }

    @Test
    fun cancelledLoginStaysLoggedOutAndTheLiveGetsNoTarget() {
        toFacebookSetUp()
        // A cancelled dialog returns no data at all.
        logIn(RESULT_CANCELED) { null }
        val facebook = ViewModelProvider(activity)[LivePagesViewModel::class.java]
        assertEquals(null, facebook.currentToken)
        assertEquals(activity.getString(R.string.facebook_log_in), loginButton().text)
        // A missing list counts as zero rows, so this holds whether or not the pager exists.
        assertEquals(0, shownList()?.childCount ?: 0)
        val videos = server.liveVideos.size
        assertTrue(activity.findViewById<View>(R.id.facebook_setup_primary_button).performClick())
        idle()
        val live = ViewModelProvider(activity)[LiveViewModel::class.java]
        // With no target chosen, asking for a URL throws LiveRepositoryException, and the
        // unchanged video count shows no video was created.
        val failure = runCatching { runBlocking { live.liveRepository.getLiveUrl(Live()) } }.exceptionOrNull()
        assertTrue(failure is LiveRepositoryException)
        assertEquals(videos, server.liveVideos.size)
    }

    @Test
    fun loginErrorShowsTheErrorAndLogOutLeavesNoUser() {
        toFacebookSetUp()
        // The result code is OK but the payload is an error, so the screen must go by the
        // LoginClient result rather than the code.
        logIn(RESULT_OK) { request ->
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createErrorResult(request, "denied", "no network"))
        }
        // The newest AlertDialog carries the screen's own error text, not the "no network" text of
        // the result.
        val message = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
            .findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.facebook_setup_error_message), message)
        val facebook = ViewModelProvider(activity)[LivePagesViewModel::class.java]
        assertEquals(null, facebook.currentToken)

        // A second, successful login after the error shows the screen still accepts a login.
        logIn(RESULT_OK) { request ->
            val token = AccessToken(server.logIn("Club"), FacebookSdk.getApplicationId(), server.userId(),
                request.permissions, null, null, null, null, null, null)
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token))
        }
        waitFor { facebook.userInfo.value != null }
        // Once a user is loaded, the same button logs out.
        assertTrue(loginButton().performClick())
        idle()
        assertEquals(activity.getString(R.string.facebook_log_in), loginButton().text)
        // Logging out clears the SDK's current token as well as the view model's user fields.
        assertEquals(null, AccessToken.getCurrentAccessToken())
        assertEquals(null, facebook.userInfo.value)
        assertEquals(null, facebook.facebookUser)
    }

    /** A signed-in user's platform choice, then Facebook: the set-up, logged out. */
    private fun toFacebookSetUp() {
        // A new user each time, so no Facebook session carries over into the set-up.
        toPlatformChoice()
        row(activity.findViewById(R.id.platform_selection_list), R.id.platform_item_name, "Facebook")
        assertEquals(R.id.facebookSetupFragment, nav().currentDestination?.id)
    }

    /**
     * Taps log in and plays Facebook Login's dialog: it answers the login request the screen started with
     * [resultCode] and the data [answer] makes from that request.
     */
    private fun logIn(resultCode: Int, answer: (LoginClient.Request) -> Intent?) {
        // The tap starts FacebookActivity for a result; Robolectric records the intent instead of
        // launching it.
        assertTrue(loginButton().performClick())
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(FacebookActivity::class.java.name, started.component?.className)
        // The request sits in a bundle extra under REQUEST_KEY, which holds the parcelable under
        // EXTRA_REQUEST.
        val request = started.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        // Delivers the result as if FacebookActivity had finished; the idle then lets the screen
        // handle it.
        shadowOf(activity).receiveResult(started, resultCode, answer(request))
        idle()
    }

    private fun loginButton() = activity.findViewById<Button>(R.id.user_detail_login_button)

    /** A signed-in user's watch screen, then "Set up a new live": the platform choice. */
    private fun toPlatformChoice() {
        // nanoTime makes the address unique, so each test signs in a new account and no user data
        // carries over.
        val email = "facebook${System.nanoTime()}@example.com"
        activity = StartApp.signedIn(email).first
        // The tap goes to the icon inside the third home button, not to the button's container.
        assertTrue(activity.findViewById<View>(R.id.home_third_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        click(R.id.live_selection_setup_new_button)
        assertEquals(R.id.mainPlatformSelectionFragment, nav().currentDestination?.id)
    }

    /** The pages tab's list, as shown. */
    private fun shownList(): RecyclerView? = activity.findViewById<ViewPager>(R.id.facebook_setup_pager)
        ?.let { pager -> pager.shownViews(R.id.page_group_list).firstOrNull { ((it as RecyclerView).adapter as FacebookListAdapter).mode == DisplayMode.Pages } as RecyclerView? }

    /** The views with [id] under this pager's pages that are shown. */
    private fun ViewPager.shownViews(id: Int) = (0 until childCount).mapNotNull { getChildAt(it).findViewById<View>(id) }
        .filter { it.visibility == View.VISIBLE }

    /** Clicks the row of [list] whose [nameId] text is [name]. */
    private fun row(list: RecyclerView, nameId: Int, name: String) {
        // single fails the test when no row or more than one row carries the name.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(nameId).text == name }
        assertTrue(row.performClick())
        idle()
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /**
     * Advances the paused main looper by 500 ms, running every task due in that window; work on
     * other threads is not waited for.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** The navigation of the shell's selected tab. */
    private fun nav(): NavController {
        // The activity's host shows a shell fragment holding one NavHostFragment per tab; only the
        // attached one belongs to the selected tab.
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }.navController
    }

    private fun waitFor(done: () -> Boolean) {
        // At most 300 rounds of a 10 ms real sleep for background threads plus 100 ms of looper
        // time, about 3 s real and 30 s of looper clock; then the final check fails with "timed
        // out".
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertTrue("timed out", done())
    }

    companion object {
        /**
         * One server for the whole class; the live videos it records pile up across tests, which
         * is why tests compare counts rather than totals.
         */
        private lateinit var server: GraphServer

        /**
         * Before the application starts: the SDK's graph domain (the test run's java.protocol.handler.pkgs maps https
         * to it onto the replacement).
         */
        @BeforeClass
        @JvmStatic
        fun startGraph() {
            // Port 0 lets the system pick a free port.
            server = GraphServer(0)
            server.addPage("Club page")
            server.addGroup("Supporters")
            // Must be set before the application starts, since the SDK's graph domain is taken
            // from this property.
            System.setProperty("swishlive.facebook", server.domain())
        }

        @AfterClass
        @JvmStatic
        fun stopGraph() {
            server.stop()
            // The property is set to a value other than this server's domain once the server is
            // stopped.
            System.setProperty("swishlive.facebook", "stub@127.0.0.1:1")
        }
    }
}
