/*
 * Opens each sport's studio the way the sport choice's routes do and drives its controls,
 * streaming and recording. In @Before, the test clears the subscription, signs in and takes the
 * activity-scoped LiveViewModel that the studios share. openStudio sets a Twitch repository and a
 * sport, then navigates to REMOTE_LIVE. goLive presses the stream button and builds RtpService
 * from the intent the studio started, keeping the controller in the service field. Streams go to
 * loopback IngestServers named through RtmpUrl.INGEST_PROPERTY. Results are read from the view
 * model's live and its Firestore document Lives/uuid. @After destroys the service, pops back home,
 * closes every ingest and clears the property.
 */
package com.velvetro.swishLive.ui.studio

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import androidx.core.view.isVisible
import app.broadcast.AssetViewModel
import androidx.recyclerview.widget.RecyclerView
import app.capsule.Speaker
import com.velvetro.swishLive.ui.studio.view.StudioSpeakersView
import android.os.Looper
import app.capsule2.LiveState
import app.capsule2.LiveStateExit
import app.capsule2.LiveStateFailed
import app.capsule2.LiveStateRunning
import app.capsule2.LiveStateStopped
import app.capsule2.LiveStateStopping
import com.velvetro.swishLive.service.RtpService
import java.io.File
import java.net.ServerSocket
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import rtmp.RtmpUrl
import rtmp.ingest.IngestServer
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
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.widget.PopupMenu
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveViewModel
import app.capsule2.SettingsStore
import app.livestream.RtmpLiveRepository
import app.sport.SportConfig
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
    private var service: ServiceController<RtpService>? = null
    private val ingests = mutableListOf<IngestServer>()

    @Before
    fun signIn() {
        // Clearing the customer info makes each test start unsubscribed. The basketball test
        // relies on this for its subscription-required dialog.
        SubscriptionState.customerInfo = null
        val email = "studio${System.nanoTime()}@example.com"
        StartApp.signedIn(email).let { activity = it.first; uid = it.second }
        // Scoped to the activity, this is the same LiveViewModel instance that the studio
        // fragments get from the activity.
        liveViewModel = ViewModelProvider(activity)[LiveViewModel::class.java]
    }

    /** The studio is left within the test, so that its receiver is unregistered from this test's activity. */
    @After
    fun leaveStudio() {
        service?.destroy()
        // Going back to home detaches the studio from the activity before the next test's sign-in.
        homeNav().popBackStack(R.id.homeFragment, false)
        idle()
        ingests.forEach { it.close() }
        System.clearProperty(RtmpUrl.INGEST_PROPERTY)
    }

    @Test
    fun everyStudioLayoutOpensAndTheTutorialShowsOnTheFirstOnly() {
        // linkedMapOf keeps insertion order, so basketball opens first. The tutorial check below
        // expects the guide only on that first studio.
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
            // The test collects every GuideView shown anywhere in the window's view tree.
            val tutorial = activity.window.decorView.allViews.filterIsInstance<GuideView>().filter { it.isShown }.toList()
            if (sport == SportConfig.BASKETBALL) {
                assertTrue(StartApp.visibleTexts(tutorial.single()).contains(activity.getString(R.string.tutorial_score_buttons)))
                // Skipping dismisses the guide. For every later sport, the same lookup must find
                // none.
                tutorial.single().findViewById<View>(R.id.tutorial_skip).performClick()
            } else {
                assertEquals(sport.name, emptyList<GuideView>(), tutorial)
            }
            // Popping back returns to the screen before the studio, ready for the next sport.
            homeNav().popBackStack()
            idle()
        }
    }

    @Test
    fun basketballIsScoredOnceSubscribedWithItsPeriodAndClockOnTheOverlay() {
        val studio = openStudio(SportConfig.BASKETBALL)
        val match = studio.displayStudioInterface as MatchStudioFragment
        // A score press before subscribing shows the subscription dialog, and the score stays at
        // 0.
        match.viewBinding!!.homeScoreButton.binding!!.prevButton.performClick()
        idle()
        assertEquals(activity.getString(R.string.body_subscription_required), latestDialogMessage())
        assertEquals(0, live().liveDetails.score.current.scoreA)

        subscribe()
        match.viewBinding!!.homeScoreButton.binding!!.prevButton.performClick()
        idle()
        val picker = studio.childFragmentManager.findFragmentByTag("AddPointFragment") as AddPointFragment
        // In the add-point picker, the test finds the button labelled "3" among the rows' buttons.
        picker.requireView().findViewById<LinearLayout>(R.id.add_point_rows).allViews.filterIsInstance<Button>().single { it.text == "3" }.performClick()
        match.viewBinding!!.periodsButton.binding!!.plusButton.performClick()
        match.viewBinding!!.timerButton.binding.minusButton.performClick()
        idle()
        // Three more seconds of looper time let the delayed work after the presses run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        val overlay = match.getStudioState()!!.binding!!.basketballBoard
        assertEquals("3", overlay.scoreTeamA)
        assertEquals(1, live().liveDetails.currentPeriod)
        assertTrue(overlay.timerText, overlay.timerText.startsWith(activity.getString(R.string.period_2)))
        // After the timer's minus press, the live records the timer as on.
        assertTrue(live().liveDetails.isTimerOn)
        val stored = FirebaseFirestore.getInstance().document("Lives/${live().uuid}").get().result
        // Firestore returns whole numbers as Long, hence 3L and 1L.
        assertEquals(3L, stored.get("liveDetails.score.current.scoreA"))
        assertEquals(1L, stored.get("liveDetails.currentPeriod"))
    }

    @Test
    fun baseballRunsAndInningsAreScored() {
        subscribe()
        val studio = openStudio(SportConfig.BASEBALL)
        // The picker may not open for baseball. The first row button is tapped only if the
        // fragment with that tag exists.
        val baseball = (studio.displayStudioInterface as BaseballStudioFragment).binding!!
        baseball.homeScoreButton.binding!!.prevButton.performClick()
        idle()
        (studio.childFragmentManager.findFragmentByTag("AddPointFragment") as AddPointFragment?)?.let { picker ->
            picker.requireView().findViewById<LinearLayout>(R.id.add_point_rows).allViews.filterIsInstance<Button>().first().performClick()
        }
        // Raising the inning moves the current score into the old list and opens inning 2 at 0 to
        // 0.
        baseball.inningView.binding!!.plusButton.performClick()
        idle()

        val details = live().liveDetails
        assertEquals(2, details.currentInning)
        // old + current gives the first inning's 1 to 0, then the current inning's 0 to 0.
        assertEquals(listOf(1 to 0, 0 to 0), (details.score.old + details.score.current).map { it.scoreA to it.scoreB })
        assertEquals("1", baseball.homeScoreText.text.toString())
        // The board: the first inning, the current one, then the total.
        assertEquals(listOf("1" to "0", "0" to "0", "1" to "0"), baseball.scoreView.binding!!.baseballSetBoard.scoreRows)
        val stored = FirebaseFirestore.getInstance().document("Lives/${live().uuid}").get().result
        assertEquals(2L, stored.get("liveDetails.currentInning"))
    }

    @Test
    fun partnerWallChosenInTheStudioIsShownOnTheOverlay() {
        subscribe()
        val wall = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888)
        // The assets loader (part 1) hands the user's partner walls to the studio this way.
        ViewModelProvider(activity)[AssetViewModel::class.java].partnerWallImages = arrayListOf(wall)
        // Handball has no entry in the layouts test, but it opens the MatchStudioFragment too.
        val studio = openStudio(SportConfig.HANDBALL)
        val match = studio.displayStudioInterface as MatchStudioFragment
        match.viewBinding!!.settingsButton.performClick()
        idle()
        val picker = studio.childFragmentManager.findFragmentByTag("FullScreenSelectionFragment")!!.requireView()
        val walls = picker.findViewById<RecyclerView>(R.id.partner_wall_list)
        // Robolectric runs no layout pass here, so the list is measured and laid out by hand to
        // create its first child.
        walls.measure(0, 0)
        walls.layout(0, 0, 1000, 1000)
        walls.getChildAt(0).performClick()
        idle()

        // The wall tapped is the first one, index 0 in partnerWallImages.
        assertEquals(0, live().liveDetails.currentPartnerWall)
        val shown = match.getStudioState()!!.binding!!.partnerWallImage
        assertTrue(shown.isVisible)
        assertEquals(wall, (shown.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun footballCardsAreCountedPerTeamAndLeavingEndsTheLive() {
        subscribe()
        val studio = openStudio(SportConfig.FOOTBALL)
        val match = studio.displayStudioInterface as MatchStudioFragment
        // The away side's press makes scoreB 1.
        match.viewBinding!!.awayScoreButton.binding!!.prevButton.performClick()
        match.viewBinding!!.muteButton.performClick()
        idle()
        // The options menu's popup (shown by the mute button) hands its Cards item to the studio.
        studio.onMenuItemClick(PopupMenu(activity, match.viewBinding!!.muteButton).apply { inflate(R.menu.options_menu) }.menu.findItem(R.id.options_menu_cards))
        idle()
        val cards = studio.settingsMenuCards!!.requireView()
        val teamA = cards.findViewById<CardsView>(R.id.settings_menu_cards_team_a_cards).binding!!
        // One press counts one yellow card for team A. After the type button switches to red, the
        // next two presses count two red cards, giving yellow 1 and red 2.
        teamA.increaseButton.performClick()
        teamA.cardTypeButton.performClick()
        teamA.increaseButton.performClick()
        teamA.increaseButton.performClick()
        idle()

        val details = live().liveDetails
        assertEquals(0 to 1, details.score.current.scoreA to details.score.current.scoreB)
        assertEquals(listOf(1, 2, 0, 0), details.cards.current.let { listOf(it.yellowCardsA, it.redCardsA, it.yellowCardsB, it.redCardsB) })
        // Spaces are removed, so only the digits and the dash are compared.
        assertEquals("0-1", match.getStudioState()!!.binding!!.oppositionBoard.score.replace(" ", ""))
        val uuid = live().uuid
        assertEquals(2L, FirebaseFirestore.getInstance().document("Lives/$uuid").get().result.get("liveDetails.cards.current.redCardsA"))

        // The cards sheet is dismissed before the back press.
        studio.settingsMenuCards!!.dismiss()
        match.viewBinding!!.backButton.performClick()
        idle()
        // Confirming the leave dialog returns to home and clears currentLive.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.homeFragment, homeNav().currentDestination?.id)
        assertNull(liveViewModel.currentLive.value)
    }

    @Test
    fun goingLivePublishesToTheIngestAndStopEndsTheSession() {
        // Port 0 gives the ingest a free port. ingest() also publishes its address through the
        // property.
        val ingest = ingest(0)
        val studio = openStudio(SportConfig.FOOTBALL)
        goLive(studio)

        val session = ingest.awaitPublishing(1, 5000).single()
        assertEquals("live_key", session.streamKey)
        // The test waits for at least 12 FLV tags of the session.
        val tags = IngestServer.awaitTags(session, 12, 5000)
        // FLV tag type 18 is script data and 9 is video, so metadata comes first and video
        // follows.
        assertEquals(listOf(18, 9), tags.take(2).map { it.type })
        assertEquals("the AVC sequence header first", listOf<Byte>(0x17, 0), tags[1].data.take(2))
        // Besides video, at least one audio tag (type 8) must arrive, along with a video tag whose
        // AVC packet type is 1, a coded frame rather than the header.
        assertTrue(tags.any { it.type == 8 } && tags.any { it.type == 9 && it.data[1] == 1.toByte() })
        idle()
        assertEquals(LiveStateRunning, RtpService.streamState.value)
        val stored = FirebaseFirestore.getInstance().document("Lives/${live().uuid}").get().result
        assertEquals("twitch", stored.get("platform"))
        // The studio shows the state by its name; the live is marked as having been on air; with neither clips nor
        // the full video switched on, nothing is recorded.
        assertEquals("Running", (studio.displayStudioInterface as MatchStudioFragment).viewBinding!!.timerText.text.toString())
        assertTrue(live().hasBeenInLive)
        assertEquals(true, stored.get("hasBeenInLive"))
        assertFalse(RtpService.camera!!.recorder.isRecording())

        (studio.displayStudioInterface as MatchStudioFragment).viewBinding!!.stopButton.performClick()
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val end = System.currentTimeMillis() + 5000
        // The test waits up to 5 s of real time for the ingest to see the publish session end.
        while (!session.ended && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue("the publish session ended", session.ended)
        assertEquals(false, RtpService.isStreaming.value)
    }

    @Test
    fun leavingTheStudioWhileLiveStopsTheStreamBeforeClosingIt() {
        val ingest = ingest(0)
        val studio = openStudio(SportConfig.FOOTBALL)
        goLive(studio)
        ingest.awaitPublishing(1, 5000)
        val running = System.currentTimeMillis() + 5000
        // The test waits up to 5 s for Running before the observer is attached, so the recorded
        // states begin at Running.
        while (RtpService.streamState.value != LiveStateRunning && System.currentTimeMillis() < running) idle()
        val states = mutableListOf<LiveState?>()
        // observeForever needs no lifecycle owner. The observer is removed after the leave, so
        // later state changes are not recorded.
        val recorder = Observer<LiveState?> { states.add(it) }
        RtpService.streamState.observeForever(recorder)
        (studio.displayStudioInterface as MatchStudioFragment).viewBinding!!.backButton.performClick()
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        RtpService.streamState.removeObserver(recorder)
        // The stopped step (which ends the service) is seen before the studio closes.
        assertEquals(listOf(LiveStateRunning, LiveStateStopping, LiveStateStopped, LiveStateExit), states.take(4))
        assertEquals(R.id.homeFragment, homeNav().currentDestination?.id)
    }

    @Test
    fun refusedConnectionToACustomRtmpServerIsRetriedWithItsCredentials() {
        // The port is taken and released at once, so the first connection attempt to it is
        // refused.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty(RtmpUrl.INGEST_PROPERTY, "127.0.0.1:$port")
        // The custom RTMP set-up's own entry, as its screen calls it.
        liveViewModel.basicStudioRtmpSetupEntry("rtmp://rtmp.club.example/live", "match1", "club", "secret")
        // platformSet keeps the custom RTMP repository that the entry above set, instead of
        // replacing it with Twitch.
        goLive(openStudio(SportConfig.BASKETBALL, platformSet = true))
        val end = System.currentTimeMillis() + 5000
        // The test idles until the retry toast appears, for up to 5 s.
        while (ShadowToast.getTextOfLatestToast() != "Connection retry" && System.currentTimeMillis() < end) idle()
        assertEquals("Connection retry", ShadowToast.getTextOfLatestToast())
        // A refused connection leads to a retry, not to the Failed state.
        assertTrue(RtpService.streamState.value !is LiveStateFailed)

        val ingest = ingest(port)
        // The ingest opened on the same port now demands the credentials given in the entry.
        ingest.requireAuth("club", "secret")
        // The stream key published is the one from the custom entry, and the retry reached the
        // server.
        assertEquals("match1", ingest.awaitPublishing(1, 10000).single().streamKey)
        val running = System.currentTimeMillis() + 5000
        while (RtpService.streamState.value != LiveStateRunning && System.currentTimeMillis() < running) idle()
        assertEquals(LiveStateRunning, RtpService.streamState.value)
        // A custom server is stored as the "rtmp" platform.
        assertEquals("rtmp", FirebaseFirestore.getInstance().document("Lives/${live().uuid}").get().result.get("platform"))
    }

    @Test
    fun localRecordingFromTheRecordButtonWritesTheMatchFile() {
        // The stats give the external files directory 2,000,000 blocks, 1,000,000 of them free and
        // available.
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 2_000_000, 1_000_000, 1_000_000)
        assertTrue(activity.findViewById<View>(R.id.home_second_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        // The record settings screen leads to the sport choice.
        click(R.id.record_settings_button)
        assertEquals(R.id.sportChoiceFragment, homeNav().currentDestination?.id)
        // The sport choice's own route for a no-score sport in LOCAL mode.
        liveViewModel.updateSportToCreateLive(SportConfig.NO_SCORE, uid)
        SettingsStore.navigate(homeNav(), Routes.LOCAL_LIVE)
        idle()
        val studio = homeHost().childFragmentManager.primaryNavigationFragment as BaseStudioFragment
        goLive(studio)
        idle()
        assertEquals(LiveStateRunning, RtpService.streamState.value)
        assertTrue(RtpService.camera!!.recorder.isRecording())
        // The studio's view is made again while recording: the running camera is kept.
        val camera = RtpService.camera
        // Detaching and then attaching the studio recreates its view while the service keeps
        // recording.
        homeHost().childFragmentManager.beginTransaction().detach(studio).commitNow()
        homeHost().childFragmentManager.beginTransaction().attach(studio).commitNow()
        idle()
        assertSame(camera, RtpService.camera)
        // Half a second of real time passes while recording, so the recording runs on the wall
        // clock before it is stopped.
        Thread.sleep(500)

        // A second press while running asks to stop. The confirmation then ends the recording.
        studio.onStreamButtonClicked()
        idle()
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val recording = File(RtpService.lastRecordingPath)
        // The recording lands in the RallaRa/Matchs folder under the app's Movies directory.
        assertEquals(File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "RallaRa/Matchs"), recording.parentFile)
        assertTrue(recording.length() > 0)
        assertFalse(RtpService.camera!!.recorder.isRecording())
    }

    @Test
    fun localRecordingWithoutItsMatchesFolderFailsInsteadOfRunning() {
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 2_000_000, 1_000_000, 1_000_000)
        // A plain file where the app's folder should be, so the matches folder cannot be made.
        File(activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "RallaRa").writeText("")
        assertTrue(activity.findViewById<View>(R.id.home_second_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        click(R.id.record_settings_button)
        liveViewModel.updateSportToCreateLive(SportConfig.NO_SCORE, uid)
        SettingsStore.navigate(homeNav(), Routes.LOCAL_LIVE)
        idle()
        // With the folder unable to be made, going live must end in Failed, and streaming must not
        // start.
        goLive(homeHost().childFragmentManager.primaryNavigationFragment as BaseStudioFragment)
        assertTrue(RtpService.streamState.value.toString(), RtpService.streamState.value is LiveStateFailed)
        assertFalse(RtpService.isStreaming.value == true)
    }

    @Test
    fun interviewSpeakersTypedAreStoredOnTheLiveAndShown() {
        val studio = openStudio(SportConfig.INTERVIEW)
        val speakersView = activity.findViewById<StudioSpeakersView>(R.id.interview_speakers_view)
        speakersView.binding.label.performClick()
        idle()
        val dialog = (studio.displayStudioInterface as Fragment).childFragmentManager.findFragmentByTag("SpeakersChoiceFragment")!!.requireView()
        dialog.findViewById<View>(R.id.add_button).performClick()
        idle()
        // The list is measured and laid out by hand so the added row exists as a child view.
        val rows = dialog.findViewById<RecyclerView>(R.id.speakers_list)
        rows.measure(0, 0)
        rows.layout(0, 0, 1000, 1000)
        rows.getChildAt(0).findViewById<EditText>(R.id.speaker_name_input).setText("Ann")
        rows.getChildAt(0).findViewById<EditText>(R.id.speaker_position_input).setText("Coach")
        dialog.findViewById<View>(R.id.done_button).performClick()
        idle()

        assertEquals(listOf(Speaker("Ann", "Coach")), live().businessDetails!!.speakers)
        assertEquals("Ann - Coach", speakersView.binding.label.text.toString())
        val stored = FirebaseFirestore.getInstance().document("Lives/${live().uuid}").get().result
        // Firestore returns each stored speaker as a map of its fields.
        assertEquals(mapOf("name" to "Ann", "position" to "Coach"), (stored.get("businessDetails.speakers") as List<*>).single())
    }

    /** The studio's go-live button, then the service the studio starts (Robolectric starts none by itself). */
    private fun goLive(studio: BaseStudioFragment) {
        studio.onStreamButtonClicked()
        // Three seconds of looper time let the studio's start sequence post its service start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Robolectric only records started services. The intent is taken here and the service is
        // built from it.
        val start = shadowOf(activity.application).nextStartedService
        assertEquals(RtpService::class.java.name, start.component!!.className)
        // Flags 0 and start id 1 are passed to onStartCommand. The controller is kept so @After
        // can destroy the service.
        service = Robolectric.buildService(RtpService::class.java, start).create().startCommand(0, 1)
        idle()
    }

    private fun ingest(port: Int): IngestServer {
        val ingest = IngestServer(port, null)
        ingests.add(ingest)
        // The property is set to this ingest's address. The test that opens two ingests sets it
        // again for the second.
        System.setProperty(RtmpUrl.INGEST_PROPERTY, ingest.address())
        return ingest
    }

    private fun live() = liveViewModel.getCurrentLive()

    private fun latestDialogMessage() =
        latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The last AlertDialog shown, even if it is no longer on screen.
     */
    private fun latestAlert() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()

    /** The user buys the subscription: RevenueCat's listener gets customer info with an active entitlement. */
    private fun subscribe() {
        val now = Date()
        // An entitlement keyed "pro" for the Play Store, built with today's dates.
        val pro = EntitlementInfo("pro", true, true, PeriodType.NORMAL, now, now, null, Store.PLAY_STORE, "pro_monthly", null,
            false, null, null, OwnershipType.PURCHASED, JSONObject())
        // The listener receives customer info whose entitlements hold the "pro" entry and whose
        // user id is this test's uid.
        SubscriptionState.instance.onReceived(CustomerInfo(EntitlementInfos(mapOf("pro" to pro)), emptyMap(), emptyMap(), now, 3, now, uid, null, now, JSONObject("{\"subscriber\":{}}")))
    }

    /** Sets up a Twitch live of [sport] (unless [platformSet]) as the set-up screens do, then takes the sport choice's route to its studio. */
    private fun openStudio(sport: SportConfig, platformSet: Boolean = false): BaseStudioFragment {
        // When platformSet is true, the repository set earlier by the test is kept.
        if (!platformSet) {
            liveViewModel.setupLiveRepository(RtmpLiveRepository("rtmp://live-cdg.twitch.tv/app/live_key", Platforms.TWITCH, liveViewModel))
        }
        liveViewModel.updateSportToCreateLive(sport, uid)
        SettingsStore.navigate(homeNav(), Routes.REMOTE_LIVE)
        idle()
        // Once the route is taken, the studio is the home host's primary navigation fragment.
        return homeHost().childFragmentManager.primaryNavigationFragment as BaseStudioFragment
    }

    /**
     * Of the shell's child NavHostFragments, only the selected tab's host is attached, and
     * single() fails otherwise.
     */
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

    /**
     * Each call advances the paused main looper by 4 × 250 ms = 1 s of posted work.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
