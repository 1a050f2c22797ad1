package com.velvetro.swishLive

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.broadcast.LiveStateAction
import app.broadcast.LiveViewModel
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.capsule2.LiveStateRunning
import app.capsule2.SettingsStore
import app.livestream.RtmpLiveRepository
import app.sport.SportConfig
import app.settingslist.SettingsList
import authorization.Feature
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.base.NavigationActivity
import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment
import com.velvetro.swishLive.ui.capsules.CapsulesViewerFragment
import com.velvetro.swishLive.ui.capsules.ProcessingCapsuleFragment
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.studio.MatchStudioFragment
import helpers.StorageFolders
import java.io.File
import ly.img.android.pesdk.ui.activity.EditorActivity
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import java.io.IOException
import java.nio.ByteBuffer
import java.time.Duration
import navigation.Routes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import rtmp.ingest.IngestServer
import rtmp.RtmpUrl
import org.robolectric.shadows.ShadowStatFs

/**
 * The clips: from the start command's launch and a sign-in, capsules marked in the studio (refused off air) of a live
 * that the Clips setting records, and the processing of a stopped live's capsules (cut out of the match, then listed),
 * the clips library tab with its two lists, playing, sharing, exporting and deleting a file from its row, and the
 * montage of clips up to the editor SDK's licence check.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ClipsTest {
    private lateinit var activity: NavigationActivity
    private val email = "clips${System.nanoTime()}@example.com"

    @Before
    fun signIn() {
        activity = StartApp.signedIn(email, "secret6").first
    }

    @Test
    fun libraryListsPlaysSharesAndDeletes() {
        val folders = StorageFolders(activity)
        val match = File(folders.matchesFolder, "final.mp4").apply { folders.getMatchesFolder(); writeBytes(ByteArray(10)) }
        File(folders.matchesFolder, "semi.mp4").writeBytes(ByteArray(10))
        val clip = File(folders.getCapsulesFolder(), "goal.mp4").apply { writeBytes(ByteArray(10)) }
        click(R.id.navigation_settings)
        val tabs = activity.findViewById<TabLayout>(R.id.capsules_tabs)
        assertEquals(activity.getString(R.string.matches), tabs.getTabAt(0)!!.text)
        assertEquals(activity.getString(R.string.capsules), tabs.getTabAt(1)!!.text)
        assertEquals(listOf("final.mp4", "semi.mp4"), names(page(0)))
        assertEquals(listOf("goal.mp4"), names(page(1)))

        // Play: the row opens the clip's player.
        row(page(1)).performClick()
        idle()
        assertEquals(R.id.capsulesPlayerFragment, tabHost().navController.currentDestination?.id)
        assertEquals(clip.path, tabHost().navController.currentBackStackEntry?.arguments?.getString("fileUrl"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()

        // Share: the chooser gets the clip as a content URI of the app's FileProvider, readable for the receiver.
        row(page(1)).findViewById<View>(R.id.capsule_share_button).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(activity.getString(R.string.share_chooser_title), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("content://com.velvetro.swishLive.fileprovider/movies/RallaRa/Capsules/goal.mp4",
            share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
        assertTrue(share.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // Export: the row's action copies the clip into the device's Movies, where the gallery shows it.
        row(page(1)).findViewById<View>(R.id.capsule_export_button).performClick()
        repeat(20) { if (ShadowToast.getTextOfLatestToast() == null) { Thread.sleep(50); idle() } }
        assertEquals(activity.getString(R.string.file_exported), ShadowToast.getTextOfLatestToast())
        val insert = shadowOf(activity.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("goal.mp4", insert.contentValues.getAsString(MediaStore.Video.Media.DISPLAY_NAME))

        // Delete: a swipe asks first, then the match's file goes.
        val matches = page(0)
        matches.helper.onSwiped(matches.binding!!.recyclerView.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.delete_file_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(match.exists())
        assertTrue(clip.exists())
        assertEquals(listOf("semi.mp4"), names(page(0)))
        // The list changed twice, yet one touch helper (one item decoration) handles its swipes.
        assertEquals(1, page(0).binding!!.recyclerView.itemDecorationCount)
    }

    @Test
    @Config(shadows = [TimedExtractor::class])
    fun capsulesOfALiveAreCutToTheirWindowsAfterItStopsAndListed() {
        // The match: 120 s of video, a 100-byte key frame every 0.1 s.
        val match = File(StorageFolders(activity).getMatchesFolder(), "match.mp4").apply { writeBytes(ByteArray(1)) }
        TimedExtractor.registered[match.path] = (0 until 1200).map { it * 100_000L }
        ShadowMediaMetadataRetriever.addMetadata(match.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "120000")
        RtpService.lastRecordingPath = match.path
        // Capsules marked 30 s and 115 s into the live: from 20 s before to 10 s after, within the match.
        val lives = ViewModelProvider(activity)[LiveViewModel::class.java]
        lives.currentLive.value = Live(uuid = "live21", startTime = 1_000_000L, timeCapsule = mutableListOf("30", "115"))
        lives.updateLive(updateAction = LiveStateAction.NO_CHANGE)
        idle()
        assertEquals(1_000_000L, (FirebaseFirestore.getInstance().document("Lives/live21").get().result.get("startTime") as Number).toLong())
        ProcessingCapsuleFragment(BaseStudioFragment()).show(activity.supportFragmentManager, "ProcessingCapsuleFragment_Dialog")
        activity.supportFragmentManager.executePendingTransactions()
        repeat(20) { if (activity.supportFragmentManager.findFragmentByTag("ProcessingCapsuleFragment_Dialog") != null) { Thread.sleep(50); idle() } }

        assertNull(activity.supportFragmentManager.findFragmentByTag("ProcessingCapsuleFragment_Dialog"))
        assertNull(lives.getCurrentLive().startTime)
        assertNull(FirebaseFirestore.getInstance().document("Lives/live21").get().result.get("startTime"))
        val clips = StorageFolders(activity).getCapsulesFolder()!!.listFiles()!!.sortedBy { it.name }
        // 10 s to 40 s: 301 frames; 95 s to the end (119.9 s): 250 frames.
        assertEquals(listOf(30_100L, 25_000L), clips.map { it.length() })
        click(R.id.navigation_settings)
        assertEquals(clips.map { it.name }, names(page(1)))
    }

    @Test
    fun theProcessingDialogIsMadeAgainWithItsScreen() {
        val screen = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        ViewModelProvider(screen.get())[LiveViewModel::class.java].currentLive.value = Live(uuid = "live23")
        ProcessingCapsuleFragment(BaseStudioFragment()).show(screen.get().supportFragmentManager, "ProcessingCapsuleFragment_Dialog")
        screen.get().supportFragmentManager.executePendingTransactions()
        // A rotation: the system makes the activity and the dialog again from their saved state.
        screen.recreate()
        assertEquals(Lifecycle.State.RESUMED, screen.get().lifecycle.currentState)
    }

    @Test
    fun montageReachesTheEditorWhoseLicenceCheckRefusesTheClips() {
        val clips = StorageFolders(activity).getCapsulesFolder()!!
        File(clips, "a.mp4").writeBytes(ByteArray(10))
        File(clips, "b.mp4").writeBytes(ByteArray(10))
        click(R.id.navigation_settings)
        // The montage's entry (the viewer's banner, which this flavor keeps hidden) opens the clip choice.
        viewer().binding!!.layout.performClick()
        idle()
        val rows = activity.findViewById<RecyclerView>(R.id.capsules_list)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        click(R.id.account_submit_button)

        // The editor gets the montage: with no licence the SDK supports no composition, so no part is added.
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(EditorActivity::class.java.name, request.intent.component!!.className)
        val settings = request.intent.getBundleExtra("SETTINGS_LIST")!!.getParcelable<SettingsList>("BUNDLE")!!
        assertFalse(settings.product.supports(Feature.COMPOSITION))

        // The editor opens on the montage's one tool, the composition, whose panel the SDK's licence check refuses.
        val editor = Robolectric.buildActivity(EditorActivity::class.java, request.intent).setup().get()
        val menu = editor.stateHandler.getStateModel(UiStateMenu::class.java)
        assertEquals("imgly_tool_composition", menu.currentTool.id)
        assertFalse(menu.currentPanel.allowedByLicense())

        // Leaving the editor hands the montage screen the editor's cancelled result, which it shows.
        editor.onBackPressed()
        assertTrue(editor.isFinishing)
        shadowOf(activity).receiveResult(request.intent, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        idle()
        assertEquals("Editor cancelled", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(shadows = [TimedExtractor::class])
    fun withOnlyClipsOnTheLiveIsRecordedAndItsCapsulesAreCutAfterItStopsAndRefusedOffAir() {
        // Home's record button turns both recording switches on; the full video is turned off, the clips stay on.
        ShadowStatFs.registerStats(activity.getExternalFilesDir(null), 2_000_000, 1_000_000, 1_000_000)
        assertTrue(activity.findViewById<View>(R.id.home_second_button).findViewById<View>(R.id.home_button_icon).performClick())
        idle()
        activity.findViewById<View>(R.id.record_settings_full_video).findViewById<View>(R.id.record_switch).performClick()
        tabHost().navController.popBackStack(R.id.homeFragment, false)
        val ingest = IngestServer(0, null)
        System.setProperty(RtmpUrl.INGEST_PROPERTY, ingest.address())
        val lives = ViewModelProvider(activity)[LiveViewModel::class.java]
        lives.setupLiveRepository(RtmpLiveRepository("rtmp://live-cdg.twitch.tv/app/live_key", Platforms.TWITCH, lives))
        lives.updateSportToCreateLive(SportConfig.BASKETBALL, FirebaseAuth.getInstance().currentUser!!.uid)
        SettingsStore.navigate(tabHost().navController, Routes.REMOTE_LIVE)
        idle()
        val studio = tabHost().childFragmentManager.primaryNavigationFragment as BaseStudioFragment
        val match = (studio.displayStudioInterface as MatchStudioFragment).viewBinding!!

        // Off air the capsule is refused.
        match.startButton.performClick()
        idle()
        val refusal = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals(activity.getString(R.string.body_capsule_save_failure), refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(lives.getCurrentLive().timeCapsule)

        // On air the stream service records the live; two capsules are marked, in seconds since the live started.
        studio.onStreamButtonClicked()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val service = Robolectric.buildService(RtpService::class.java, shadowOf(activity.application).nextStartedService).create().startCommand(0, 1)
        ingest.awaitPublishing(1, 5000)
        repeat(100) { if (RtpService.streamState.value != LiveStateRunning) { Thread.sleep(50); idle() } }
        assertTrue(RtpService.camera!!.recorder.isRecording())
        // The device's reading of the recording: 120 s of video, a 100-byte key frame every 0.1 s.
        TimedExtractor.registered[RtpService.lastRecordingPath] = (0 until 1200).map { it * 100_000L }
        ShadowMediaMetadataRetriever.addMetadata(RtpService.lastRecordingPath, MediaMetadataRetriever.METADATA_KEY_DURATION, "120000")
        repeat(2) { match.startButton.performClick(); idle() }
        val tags = lives.getCurrentLive().timeCapsule!!.map { it.toInt() }
        assertEquals(2, tags.size)

        // Once stopped, the processing cuts each from 20 s before to 10 s after its mark, and the clips tab lists them.
        match.stopButton.performClick()
        idle()
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        repeat(20) { if (studio.childFragmentManager.findFragmentByTag("ProcessingCapsuleFragment_Dialog") != null) { Thread.sleep(50); idle() } }
        val clips = StorageFolders(activity).getCapsulesFolder()!!.listFiles()!!.sortedBy { it.name }
        assertEquals(tags.map { tag -> 100L * (10 * (tag + 10) - 10 * maxOf(0, tag - 20) + 1) }, clips.map { it.length() })
        assertNull(lives.getCurrentLive().startTime)
        service.destroy()
        ingest.close()
        System.clearProperty(RtmpUrl.INGEST_PROPERTY)
        tabHost().navController.popBackStack(R.id.homeFragment, false)
        click(R.id.navigation_settings)
        assertEquals(clips.map { it.name }, names(page(1)).sorted())
    }

    /** The navigation host of the shell's selected tab. */
    private fun tabHost(): NavHostFragment {
        val main = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main) as NavHostFragment
        val shell = main.childFragmentManager.primaryNavigationFragment!!
        return shell.childFragmentManager.fragments.filterIsInstance<NavHostFragment>().single { !it.isDetached }
    }

    private fun viewer() = tabHost().childFragmentManager.fragments.filterIsInstance<CapsulesViewerFragment>().single()

    private fun page(position: Int): CapsulesDetailsFragment {
        val folders = StorageFolders(activity)
        val folder = if (position == 0) folders.matchesFolder else folders.capsulesFolder
        return viewer().childFragmentManager.fragments.filterIsInstance<CapsulesDetailsFragment>()
            .single { it.folderPath == folder.path }
    }

    private fun names(page: CapsulesDetailsFragment) = page.capsuleFiles.value.orEmpty().map { it.name }

    private fun row(page: CapsulesDetailsFragment): View =
        page.binding!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView

    private fun click(id: Int) {
        assertTrue(activity.findViewById<View>(id).performClick())
        idle()
    }

    /** A device's extractor for tests: one video track whose key frames (100 bytes each) are at the registered times. */
    @Implements(MediaExtractor::class)
    class TimedExtractor {
        private var times = emptyList<Long>()
        private var index = 0

        @Implementation
        fun setDataSource(path: String) {
            times = registered[path] ?: throw IOException("No media at $path")
        }

        @Implementation
        fun getTrackCount() = 1

        @Implementation
        fun getTrackFormat(track: Int): MediaFormat = MediaFormat.createVideoFormat("video/avc", 320, 240)

        @Implementation
        fun selectTrack(track: Int) = Unit

        @Implementation
        fun seekTo(timeUs: Long, mode: Int) {
            index = times.indexOfLast { it <= timeUs }.coerceAtLeast(0)
        }

        @Implementation
        fun readSampleData(buffer: ByteBuffer, offset: Int): Int {
            if (index >= times.size) return -1
            buffer.position(offset)
            buffer.put(ByteArray(100))
            return 100
        }

        @Implementation
        fun getSampleTime() = times.getOrElse(index) { -1L }

        @Implementation
        fun getSampleTrackIndex() = if (index < times.size) 0 else -1

        @Implementation
        fun getSampleFlags() = MediaExtractor.SAMPLE_FLAG_SYNC

        @Implementation
        fun advance() = ++index < times.size

        companion object {
            val registered = HashMap<String, List<Long>>()
        }
    }

    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
