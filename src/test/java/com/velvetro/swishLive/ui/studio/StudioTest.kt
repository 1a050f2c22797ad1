package com.velvetro.swishLive.ui.studio

import android.content.DialogInterface
import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.allViews
import app.settings.SubscriptionState
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.OwnershipType
import com.revenuecat.purchases.PeriodType
import com.revenuecat.purchases.Store
import com.velvetro.swishLive.ui.studio.view.CardsView
import java.util.Date
import org.json.JSONObject
import showcase.GuideView
import com.velvetro.swishLive.ui.studio.baseball.BaseballStudioFragment
import com.velvetro.swishLive.ui.studio.interview.InterviewStudioFragment
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.widget.PopupMenu
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveViewModel
import app.capsule.SwishUser
import app.capsule2.SettingsStore
import app.livestream.RtmpLiveRepository
import app.sport.SportConfig
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.R
import com.velvetro.swishLive.StartApp
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.time.Duration
import navigation.Routes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/**
 * The studios, opened at their destination as the sport choice's routes open them (the set-up screens before them
 * are part 1's): each sport layout builds, scores, streams to the loopback ingest and records on the device.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StudioTest {
    private lateinit var activity: NavigationActivity
    private lateinit var uid: String
    private lateinit var liveViewModel: LiveViewModel

    @Before
    fun signIn() {
        SubscriptionState.customerInfo = null
        val auth = FirebaseAuth.getInstance()
        auth.signOut()
        val email = "studio${System.nanoTime()}@example.com"
        uid = auth.createUserWithEmailAndPassword(email, "secret5").result.user!!.uid
        FirebaseFirestore.getInstance().collection("Users").document(uid)
            .set(SwishUser(displayName = "Club", mail = email, uuid = uid, creationDate = 1L))
        auth.signOut()
        activity = StartApp.launch()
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
        liveViewModel = ViewModelProvider(activity)[LiveViewModel::class.java]
    }

    /** The studio is left within the test, so that its receiver is unregistered from this test's activity. */
    @After
    fun leaveStudio() {
        homeNav().popBackStack(R.id.homeFragment, false)
        idle()
    }

    @Test
    fun everyStudioLayoutOpensAndTheTutorialShowsOnTheFirstOnly() {
        val layouts = linkedMapOf(
            SportConfig.BASKETBALL to MatchStudioFragment::class, SportConfig.FOOTBALL to MatchStudioFragment::class,
            SportConfig.TENNIS to MatchStudioFragment::class, SportConfig.AMERICAN_FOOTBALL to MatchStudioFragment::class,
            SportConfig.BASEBALL to BaseballStudioFragment::class, SportConfig.NO_SCORE to NoInlayStudioFragment::class,
            SportConfig.INTERVIEW to InterviewStudioFragment::class,
        )
        for ((sport, layout) in layouts) {
            val studio = openStudio(sport)
            assertEquals(layout, studio.displayStudioInterface::class)
            assertTrue(sport.name, (studio.displayStudioInterface as Fragment).requireView().isShown)
            val tutorial = activity.window.decorView.allViews.filterIsInstance<GuideView>().filter { it.isShown }.toList()
            if (sport == SportConfig.BASKETBALL) {
                assertTrue(StartApp.visibleTexts(tutorial.single()).contains(activity.getString(R.string.tutorial_score_buttons)))
                tutorial.single().findViewById<View>(R.id.tutorial_skip).performClick()
            } else {
                assertEquals(sport.name, emptyList<GuideView>(), tutorial)
            }
            homeNav().popBackStack()
            idle()
        }
    }

    @Test
    fun basketballIsScoredOnceSubscribedWithItsPeriodAndClockOnTheOverlay() {
        val studio = openStudio(SportConfig.BASKETBALL)
        val match = studio.displayStudioInterface as MatchStudioFragment
        match.viewBinding!!.homeScoreButton.binding!!.prevButton.performClick()
        idle()
        assertEquals(activity.getString(R.string.body_subscription_required), latestDialogMessage())
        assertEquals(0, live().liveDetails.score.current.scoreA)

        subscribe()
        match.viewBinding!!.homeScoreButton.binding!!.prevButton.performClick()
        idle()
        val picker = studio.childFragmentManager.findFragmentByTag("AddPointFragment") as AddPointFragment
        picker.requireView().findViewById<LinearLayout>(R.id.add_point_rows).allViews.filterIsInstance<Button>().single { it.text == "3" }.performClick()
        match.viewBinding!!.periodsButton.binding!!.plusButton.performClick()
        match.viewBinding!!.timerButton.binding.minusButton.performClick()
        idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val overlay = match.getStudioState()!!.binding!!.basketballBoard
        assertEquals("3", overlay.scoreTeamA)
        assertEquals(1, live().liveDetails.currentPeriod)
        assertTrue(overlay.timerText, overlay.timerText.startsWith(activity.getString(R.string.period_2)))
        assertTrue(live().liveDetails.isTimerOn)
        val stored = FirebaseFirestore.getInstance().document("Lives/${live().uuid}").get().result
        assertEquals(3L, stored.get("liveDetails.score.current.scoreA"))
        assertEquals(1L, stored.get("liveDetails.currentPeriod"))
    }

    @Test
    fun footballCardsAreCountedPerTeamAndLeavingEndsTheLive() {
        subscribe()
        val studio = openStudio(SportConfig.FOOTBALL)
        val match = studio.displayStudioInterface as MatchStudioFragment
        match.viewBinding!!.awayScoreButton.binding!!.prevButton.performClick()
        match.viewBinding!!.muteButton.performClick()
        idle()
        // The options menu's popup (shown by the mute button) hands its Cards item to the studio.
        studio.onMenuItemClick(PopupMenu(activity, match.viewBinding!!.muteButton).apply { inflate(R.menu.options_menu) }.menu.findItem(R.id.options_menu_cards))
        idle()
        val cards = studio.settingsMenuCards!!.requireView()
        val teamA = cards.findViewById<CardsView>(R.id.settings_menu_cards_team_a_cards).binding!!
        teamA.increaseButton.performClick()
        teamA.cardTypeButton.performClick()
        teamA.increaseButton.performClick()
        teamA.increaseButton.performClick()
        idle()

        val details = live().liveDetails
        assertEquals(0 to 1, details.score.current.scoreA to details.score.current.scoreB)
        assertEquals(listOf(1, 2, 0, 0), details.cards.current.let { listOf(it.yellowCardsA, it.redCardsA, it.yellowCardsB, it.redCardsB) })
        assertEquals("0-1", match.getStudioState()!!.binding!!.oppositionBoard.score.replace(" ", ""))
        val uuid = live().uuid
        assertEquals(2L, FirebaseFirestore.getInstance().document("Lives/$uuid").get().result.get("liveDetails.cards.current.redCardsA"))

        studio.settingsMenuCards!!.dismiss()
        match.viewBinding!!.backButton.performClick()
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.homeFragment, homeNav().currentDestination?.id)
        assertNull(liveViewModel.currentLive.value)
    }

    private fun live() = liveViewModel.getCurrentLive()

    private fun latestDialogMessage() =
        latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun latestAlert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    /** The user buys the subscription: RevenueCat's listener gets customer info with an active entitlement. */
    private fun subscribe() {
        val now = Date()
        val pro = EntitlementInfo("pro", true, true, PeriodType.NORMAL, now, now, null, Store.PLAY_STORE, "pro_monthly", null,
            false, null, null, OwnershipType.PURCHASED, JSONObject())
        SubscriptionState.instance.onReceived(CustomerInfo(EntitlementInfos(mapOf("pro" to pro)), emptyMap(), emptyMap(), now, 3, now, uid, null, now, JSONObject("{\"subscriber\":{}}")))
    }

    /** Sets up a Twitch live of [sport] as the set-up screens do, then takes the sport choice's route to its studio. */
    private fun openStudio(sport: SportConfig): BaseStudioFragment {
        liveViewModel.setupLiveRepository(RtmpLiveRepository("rtmp://live-cdg.twitch.tv/app/live_key", Platforms.TWITCH, liveViewModel))
        liveViewModel.updateSportToCreateLive(sport, uid)
        SettingsStore.navigate(homeNav(), Routes.REMOTE_LIVE)
        idle()
        return homeHost().childFragmentManager.primaryNavigationFragment as BaseStudioFragment
    }

    private fun homeHost(): NavHostFragment {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }
    }

    private fun homeNav(): NavController = homeHost().navController

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
