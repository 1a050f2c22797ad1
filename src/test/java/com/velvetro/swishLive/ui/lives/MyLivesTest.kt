/*
 * Signs in a fresh user before each test and drives the home tab's lists under a paused looper,
 * writing fixtures straight into Firestore and reading results back from the same documents. One
 * test seeds scheduled lives, opens the in-house set-up route, starts one in the studio, then
 * checks its publish URL, its started and stopped flags, and how a functions address resolves. The
 * other saves two lives through CapsuleRepository, starts one from the watch list and drives the
 * remote studio's match controls after a RevenueCat entitlement reaches SubscriptionState. The
 * After step resets shared static state and pops back to home, so the studio is left within the
 * test.
 */
package com.velvetro.swishLive.ui.lives

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.broadcast.LiveViewModel
import app.capsule2.CapsuleRepository
import app.capsule2.LiveStateInitial
import app.capsule2.ScreenTarget
import app.capsule2.SettingsStore
import app.livestream.SwishTvLiveRepository
import app.scoreboard.LiveSource
import auth.Services
import app.settings.SubscriptionState
import app.sport.SportConfig
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.functions.FunctionsServer
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.OwnershipType
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Store
import com.velvetro.swishLive.R
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.base.NavigationActivity
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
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

/**
 * The user's own lives, from the start command's launch and a sign-in: a scheduled live started from the in-house
 * platform's list, and a live of the watch screen's list controlled from a remote studio.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class MyLivesTest {
    private lateinit var activity: NavigationActivity
    /**
     * The signed-in user's id; fixture ids embed it, so documents written by other tests never
     * match this test's rows.
     */
    private lateinit var uid: String
    private val firestore = FirebaseFirestore.getInstance()

    @Before
    fun signIn() {
        val email = "lives${System.nanoTime()}@example.com"
        // signedIn returns the activity and the user id as a pair.
        StartApp.signedIn(email).let { activity = it.first; uid = it.second }
    }

    /** The studio is left within the test, so that its receiver is unregistered from this test's activity. */
    @After
    fun leaveStudio() {
        // Both values are static, so they are reset so that the next test starts unsubscribed and
        // with the initial stream state.
        SubscriptionState.customerInfo = null
        RtpService.streamState.value = LiveStateInitial
        // Pops to homeFragment without removing it, so home is on top when the activity is left.
        homeHost().navController.popBackStack(R.id.homeFragment, false)
        idle()
    }

    @Test
    fun aScheduledLiveOfTheUserStartsInTheStudio() {
        // Two scheduled lives owned by the user and one by another owner; only the user's two may
        // be listed.
        for ((id, owner) in listOf("final$uid" to uid, "semi$uid" to uid, "other$uid" to "someone else")) {
            // Each document's uid and title equal its id, so rows keyed by title name their
            // documents.
            firestore.collection("ScheduledLives").document(id).set(mapOf("uid" to id, "owner" to owner, "title" to id,
                "livePublishUrl" to "rtmp://127.0.0.1/live/$id", "startAt" to 1L))
        }
        // The platform list (the in-house platform's row) takes this route.
        SettingsStore.navigate(homeHost().navController, ScreenTarget.SWISHTV_SETUP)
        idle()
        val rows = rows()
        // The other owner's live is absent, so the list is filtered by owner.
        assertEquals(setOf("final$uid", "semi$uid"), rows.keys)

        // Choosing a scheduled live opens the studio directly.
        rows.getValue("semi$uid").performClick()
        idle()
        assertTrue(homeHost().childFragmentManager.primaryNavigationFragment is BaseStudioFragment)
        val viewModel = ViewModelProvider(activity)[LiveViewModel::class.java]
        assertEquals(uid, viewModel.getCurrentLive().userIdentifier)
        val repository = viewModel.liveRepository as SwishTvLiveRepository
        // The repository is the in-house one and holds the chosen scheduled live.
        assertEquals("semi$uid", repository.scheduledLive.uid)

        // Going live publishes to the scheduled live's URL and marks it started; its end asks for the replays.
        assertEquals("rtmp://127.0.0.1/live/semi$uid", runBlocking { repository.getLiveUrl(Live()) })
        // Asking for the URL also marks the document as liveStarted.
        assertEquals(true, firestore.document("ScheduledLives/semi$uid").get().result.get("liveStarted"))
        // A functions server on a free port is plugged in only around stopLive; the finally clears
        // the property and stops the server even if the assertion fails.
        val functions = FunctionsServer(0)
        System.setProperty("swishlive.functions", functions.baseUrl())
        try {
            assertTrue(runBlocking { repository.stopLive() })
        } finally {
            System.clearProperty("swishlive.functions")
            functions.stop()
        }
        // Stopping writes liveStopped on the same document.
        assertEquals(true, firestore.document("ScheduledLives/semi$uid").get().result.get("liveStopped"))
        // With no functions override, the replays' in-house address is used as it is.
        val replays = "https://functions.streamco.example/dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive?scheduledLiveId=semi$uid"
        // With the property cleared, Services.resolve returns the address unchanged.
        assertEquals(replays, Services.resolve(replays))
    }

    @Test
    fun aLiveOfTheWatchListIsControlledFromTheRemoteStudio() {
        // Two football lives for the user, so the studio below is the match one; runBlocking waits
        // for each save.
        val lives = listOf("Cup final", "League").map { title ->
            Live(userIdentifier = uid, title = title, sport = SportConfig.FOOTBALL.sport).also { runBlocking { CapsuleRepository.saveLive(it) } }
        }
        // The icon inside the third home button opens the watch list.
        assertTrue(activity.findViewById<View>(R.id.home_third_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        val rows = rows()
        assertEquals(setOf("Cup final", "League"), rows.keys)

        // Start with no row selected only shows a dialog asking for a live.
        click(R.id.live_selection_start_button)
        assertEquals(activity.getString(R.string.need_to_select_a_live_to_stream), latestDialogMessage())

        rows.getValue("Cup final").performClick()
        click(R.id.live_selection_start_button)
        // The studio opens after asynchronous work: up to 20 rounds of a 50 ms sleep and idle,
        // each skipped once the studio is the primary fragment.
        repeat(20) { if (homeHost().childFragmentManager.primaryNavigationFragment !is BaseStudioFragment) { Thread.sleep(50); idle() } }
        val studio = homeHost().childFragmentManager.primaryNavigationFragment as BaseStudioFragment
        // Started from this list, the studio runs as REMOTE and controls the live saved with the
        // first title's uuid.
        assertEquals(LiveSource.REMOTE, studio.studioViewModel.liveSource)
        val uuid = lives[0].uuid
        assertEquals(uuid, studio.studioViewModel.getCurrentLive().uuid)

        // Scoring needs the subscription, so it is granted before the match controls are used.
        subscribe()
        val match = studio.displayStudioInterface as MatchStudioFragment
        // The action button turns the live on, and after the away score's prevButton the live's
        // document must hold scoreB 1.
        match.viewBinding!!.actionButton.performClick()
        match.viewBinding!!.awayScoreButton.binding!!.prevButton.performClick()
        idle()
        val document = firestore.document("Lives/$uuid")
        assertEquals(true, document.get().result.get("liveDetails.isLiveOn"))
        assertEquals(1L, document.get().result.get("liveDetails.score.current.scoreB"))

        // The streaming device writes that it is running; the remote studio's button then stops the live.
        document.update("liveDetails.liveState", "Running")
        idle()
        match.viewBinding!!.actionButton.performClick()
        idle()
        assertEquals(false, document.get().result.get("liveDetails.isLiveOn"))
    }

    /** The rows of the current screen's list, by their title. */
    private fun rows(): Map<String, View> {
        // Searches the primary fragment's view for its first RecyclerView and keys its shown rows
        // by their text1 title.
        val list = findList(homeHost().childFragmentManager.primaryNavigationFragment!!.requireView())!!
        // associateBy keeps the last row when two rows share a title.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .associateBy { it.findViewById<TextView>(android.R.id.text1).text.toString() }
    }

    /**
     * Depth-first in child order; returns the first RecyclerView found, or null when there is
     * none.
     */
    private fun findList(view: View): RecyclerView? = when (view) {
        is RecyclerView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /** The user buys the subscription that scoring needs: RevenueCat's listener gets an active entitlement. */
    private fun subscribe() {
        val now = Date()
        // An active entitlement named pro, bought now from the Play Store; onReceived hands it
        // over as RevenueCat's listener would.
        val pro = EntitlementInfo("pro", true, true, PeriodType.NORMAL, now, now, null, Store.PLAY_STORE, "pro_monthly", null,
            false, null, null, OwnershipType.PURCHASED, JSONObject())
        SubscriptionState.instance.onReceived(CustomerInfo(EntitlementInfos(mapOf("pro" to pro)), emptyMap(), emptyMap(), now, 3, now, uid, null, now, JSONObject("{\"subscriber\":{}}")))
    }

    /**
     * The message text of the newest AlertDialog shown.
     */
    private fun latestDialogMessage() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        .findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The shell holds one NavHostFragment per tab; the attached one belongs to the selected tab.
     */
    private fun homeHost(): NavHostFragment {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }
    }

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /**
     * Advances the main looper one second in four steps of 250 ms, running every task due along
     * the way.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
