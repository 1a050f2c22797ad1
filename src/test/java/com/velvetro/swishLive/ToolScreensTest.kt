/*
 * Drives a signed-in NavigationActivity under Robolectric's paused looper through the account tab,
 * pressing views by id with click(), which idles the main looper after each press. The
 * partner-image test answers the cropper's activity-for-result with a generated PNG and checks the
 * URLs stored under "inlay." in the user's Firestore document. The speed-test tests point the
 * screen at a loopback SpeedTestServer through a system property and read the quality from the
 * Live they put in the view model. The Bodet tests pair a shadowed Bluetooth device, bind
 * BluetoothService by hand, and either feed bytes through the shared Frames stream or make the
 * socket fail.
 */
package com.velvetro.swishLive

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.ViewModelProvider
import app.broadcast.LiveViewModel
import app.capsule.BodetData
import app.capsule.Quality
import app.capsule2.SettingsStore
import app.livestream.RtmpLiveRepository
import app.sport.SportConfig
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import navigation.Routes
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.service.BluetoothService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import com.velvetro.swishLive.ui.base.NavigationActivity
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import kotlinx.serialization.json.Json
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import speedtest.server.SpeedTestServer

/**
 * Screens a signed-in user reaches from the start command's launch: the partner images and walls of "My items", and the
 * Bodet scorepad's link and the speed test in the advanced settings.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ToolScreensTest {
    private lateinit var activity: NavigationActivity
    /**
     * The signed-in user's id. It names the Users document that inlay() reads and is the owner
     * passed when a live is created.
     */
    private lateinit var uid: String
    /**
     * The nanoTime suffix gives each test instance its own address, so every run signs in a fresh
     * account.
     */
    private val email = "tools${System.nanoTime()}@example.com"

    @Before
    fun signIn() {
        // signedIn returns a pair: the activity first and the user's id second.
        StartApp.signedIn(email).let { activity = it.first; uid = it.second }
    }

    @Test
    fun partnerImagesAndWallsAreUploadedListedAndDeleted() {
        click(R.id.navigation_account)
        click(R.id.user_settings_my_items)
        pickAndCrop(R.id.inlay_partner_image_button, 0xFF2196F3.toInt())
        pickAndCrop(R.id.inlay_partner_image_button, 0xFFFF9800.toInt())
        pickAndCrop(R.id.inlay_partner_wall_button, 0xFF4CAF50.toInt())
        // Two partner images and one wall were cropped, so the lists must hold two entries and one
        // entry.
        val images = inlay("partnersImagesUrlsRaw")
        assertEquals(2, images.size)
        assertEquals(1, inlay("partnerWallUrls").size)
        // Every stored URL is a file URI whose path is a file on disk, not a remote address.
        assertTrue(images.all { File(Uri.parse(it).path!!).isFile })
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.inlay_partner_image_list).adapter!!.itemCount)

        // The first image's cell: its dialog's second choice deletes it.
        activity.findViewById<RecyclerView>(R.id.inlay_partner_image_list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 of the cell dialog's list is its second choice, the delete.
        dialog.listView.performItemClick(null, 1, 1L)
        idle()
        // Only the first URL is removed and the other keeps its place; its file on disk goes as
        // well.
        assertEquals(listOf(images[1]), inlay("partnersImagesUrlsRaw"))
        assertFalse(File(Uri.parse(images[0]).path!!).exists())
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.inlay_partner_image_list).adapter!!.itemCount)

        // An image added after the delete is appended: the remaining one stays.
        pickAndCrop(R.id.inlay_partner_image_button, 0xFF9C27B0.toInt())
        val after = inlay("partnersImagesUrlsRaw")
        assertEquals(2, after.size)
        // The surviving image stays at index 0, and the new one is appended after it.
        assertEquals(images[1], after[0])
    }

    @Test
    fun aSpeedTestAgainstTheLocalServerSetsTheLiveQuality() {
        // Port 0 lets the system pick a free port. use() closes the server once the block ends.
        SpeedTestServer(0).use { server ->
            val live = speedTest("http://127.0.0.1:${server.port}/", R.string.speed_test_done)
            // The upload must have reached at least 5 × 1024 × 1024 = 5,242,880 bytes on the
            // server.
            assertTrue(server.uploadedBytes >= 5 * 1024 * 1024)
            // A loopback upload is faster than any threshold.
            assertEquals(Quality.ULTRA_HIGH, live.streamResolution)
            assertTrue(live.uploadSpeedTest!! > 0)
        }
    }

    @Test
    fun aSpeedTestWithItsServerDownLeavesTheChoiceToTheUser() {
        // The server is closed as soon as its port is known, so nothing listens there and the
        // test's connection is refused.
        val port = SpeedTestServer(0).use { it.port }
        val live = speedTest("http://127.0.0.1:$port/", R.string.speed_test_failed)
        // After a failed test, LOW is the quality the screen offers.
        assertEquals(Quality.LOW, live.streamResolution)
    }

    @Test
    fun theUltraHighOptionIsPickedByATap() {
        val port = SpeedTestServer(0).use { it.port }
        // The same refused server as above, but the ULTRA_HIGH option is tapped before the button,
        // so the tap decides the quality.
        val live = speedTest("http://127.0.0.1:$port/", R.string.speed_test_failed, R.id.ultra_high_quality_option)
        assertEquals(Quality.ULTRA_HIGH, live.streamResolution)
    }

    /**
     * Opens the speed test from the advanced settings with a current live and its server at [url], waits for the
     * status [expected], taps the quality [option] if one is given and uses the quality shown.
     */
    private fun speedTest(url: String, expected: Int, option: Int? = null): Live {
        // The property is set before any navigation and cleared in finally, so a failed assertion
        // does not carry the URL into the next test.
        System.setProperty("swishlive.speedtest", url)
        try {
            // The same Live object is put into currentLive and then returned, so the quality the
            // button applies can be read from this reference.
            val live = Live()
            ViewModelProvider(activity)[LiveViewModel::class.java].currentLive.value = live
            click(R.id.navigation_account)
            click(R.id.user_settings_advanced)
            click(R.id.advanced_settings_speed_test)
            val status = activity.findViewById<TextView>(R.id.status_text)
            // The test polls up to 200 times. Each pass sleeps 25 ms of real time for work on
            // other threads, then advances the paused looper by one second.
            for (i in 0 until 200) {
                if (status.text == activity.getString(expected)) break
                Thread.sleep(25)
                idle()
            }
            assertEquals(activity.getString(expected), status.text.toString())
            // The use button shows after success and after failure alike.
            assertTrue(activity.findViewById<View>(R.id.use_quality_button).isShown)
            option?.let { click(it) }
            click(R.id.use_quality_button)
            return live
        } finally {
            System.clearProperty("swishlive.speedtest")
        }
    }

    @Test
    @Config(shadows = [ScorepadShadow::class])
    fun aBodetFrameChangesTheStudiosScoreClockAndPeriod() {
        startBodetLink()

        // Then a basketball live from the home tab: its studio takes the scorepad's frames.
        click(R.id.navigation_home)
        val lives = ViewModelProvider(activity)[LiveViewModel::class.java]
        // A Twitch repository gives the live a platform before the studio is opened.
        lives.setupLiveRepository(RtmpLiveRepository("rtmp://live-cdg.twitch.tv/app/live_key", Platforms.TWITCH, lives))
        lives.updateSportToCreateLive(SportConfig.BASKETBALL, uid)
        SettingsStore.navigate(homeNav(), Routes.REMOTE_LIVE)
        idle()
        // If the check fails, the message is the current destination's label.
        assertTrue(homeNav().currentDestination!!.label.toString(), homeHost().childFragmentManager.primaryNavigationFragment is BaseStudioFragment)

        // Start of heading, address, start of text, message 30, then clock 12:34, period 2 and the score 42 to 38.
        ScorepadShadow.frames.data = byteArrayOf(1, '0'.code.toByte(), '1'.code.toByte(), 2) + "3012342 42 38".toByteArray() + byteArrayOf(3)
        // The test polls up to 100 times, sleeping 20 ms on each pass, until the home score reads
        // 42.
        for (i in 0 until 100) {
            if (lives.getCurrentLive().liveDetails.score.current.scoreA == 42) break
            Thread.sleep(20)
            idle()
        }
        // Closing makes available() throw, which ends the reader thread before the assertions run.
        ScorepadShadow.frames.closed = true
        val details = lives.getCurrentLive().liveDetails
        assertEquals(42 to 38, details.score.current.scoreA to details.score.current.scoreB)
        assertEquals("12:34", details.timer)
        assertEquals(2, details.currentPeriod)
        // The last broadcast with BodetData.INTENT carries the decoded frame as JSON under
        // EXTRA_NAME. It is decoded with the same serializer.
        val broadcast = shadowOf(activity.application).broadcastIntents.last { it.action == BodetData.INTENT }
        assertEquals("12:34", Json.decodeFromString(BodetData.Companion.serializer(), broadcast.getStringExtra(BodetData.EXTRA_NAME)!!).timer)
        // Popping back home leaves the studio before the test ends.
        homeNav().popBackStack(R.id.homeFragment, false)
        idle()
    }

    @Test
    @Config(shadows = [NoSocketShadow::class])
    fun aScorepadWhoseSocketCannotBeMadeShowsTheFailure() {
        // Any exception thrown on any thread is collected here rather than lost. The previous
        // handler is put back in finally.
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            startBodetLink()
            val failed = activity.getString(R.string.bodet_connection_failed)
            // The test waits up to 40 passes of 25 ms for the failure toast.
            repeat(40) { if (ShadowToast.getTextOfLatestToast() != failed) { Thread.sleep(25); idle() } }
            assertEquals(failed, ShadowToast.getTextOfLatestToast())
            // The failure must surface only as the toast. Any uncaught throw from the connect
            // thread would land in crashes.
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    /** A paired scorepad, then the Bodet screen's start button from the advanced settings. */
    private fun startBodetLink() {
        // The permission is granted up front, so the screen does not stop at a permission request.
        shadowOf(activity.application).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = activity.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(adapter).setEnabled(true)
        val scorepad = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(scorepad).setName("Bodet Scorepad 1")
        // A bonded device is one the adapter lists as paired, which lets the Bodet screen find the
        // scorepad named above.
        shadowOf(adapter).setBondedDevices(setOf(scorepad))
        // Robolectric does not bind services by itself. The service's binder is registered here,
        // so a bindService call for BluetoothService receives this instance.
        val service = Robolectric.setupService(BluetoothService::class.java)
        shadowOf(activity.application).setComponentNameAndServiceForBindService(
            ComponentName(activity, BluetoothService::class.java), service.onBind(null))
        click(R.id.navigation_account)
        click(R.id.user_settings_advanced)
        click(R.id.advanced_settings_bodet)
        click(R.id.bodet_start_button)
    }

    /** A scorepad whose serial socket cannot be made. */
    @Implements(BluetoothDevice::class)
    class NoSocketShadow : ShadowBluetoothDevice() {
        @Implementation
        protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket = throw IOException("no socket")
    }

    /** The scorepad's serial link: the socket the connect thread opens reads what the test puts in [frames]. */
    @Implements(BluetoothDevice::class)
    class ScorepadShadow : ShadowBluetoothDevice() {
        @Implementation
        protected fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket =
            Shadow.newInstanceOf(BluetoothSocket::class.java).also {
                ReflectionHelpers.setField(Shadow.extract<Any>(it), "inputStream", frames)
            }

        /** Bytes the scorepad sends; once closed, the link fails and the reader thread ends. */
        class Frames : InputStream() {
            /**
             * Both fields are volatile because the test thread writes them and the socket's reader
             * thread reads them.
             */
            @Volatile var data = ByteArray(0)
            @Volatile var closed = false

            /**
             * available() reports the pending byte count, so zero means nothing to read yet. Once
             * closed is set, it throws instead.
             */
            override fun available(): Int = if (closed) throw IOException("link closed") else data.size

            /**
             * Single-byte reads fail, so the reader must read whole arrays.
             */
            override fun read(): Int = throw IOException("frames are read whole")

            /**
             * The method copies at most len bytes and drops them from data. With 18 pending bytes
             * and len 1024, n is 18 and data becomes empty. An empty buffer returns 0 rather than
             * -1, so the stream never signals its end.
             */
            override fun read(b: ByteArray, off: Int, len: Int): Int {
                val n = minOf(len, data.size)
                data.copyInto(b, off, 0, n)
                data = data.copyOfRange(n, data.size)
                return n
            }
        }

        companion object {
            /**
             * One Frames instance serves every socket the shadow makes, so whatever one test
             * leaves in data or closed stays in place.
             */
            val frames = Frames()
        }
    }

    /** Presses an add button and answers the cropper's screen with a cropped image of one [color]. */
    private fun pickAndCrop(button: Int, color: Int) {
        click(button)
        // The add button must have started the cropper's activity for a result. That request is
        // answered below.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CropImageActivity::class.java.name, started.intent.component!!.className)
        val file = File.createTempFile("crop", ".png")
        // The result is a 20 × 20 bitmap filled with the single given color.
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The original URI and the cropped URI both point at the temp file, and the crop rectangle
        // covers the whole 20 × 20 image.
        val result = CropImage.ActivityResult(Uri.fromFile(file), Uri.fromFile(file), null, floatArrayOf(), Rect(0, 0, 20, 20), 0, Rect(0, 0, 20, 20), 1)
        // The result is delivered as RESULT_OK, with the crop under the extra key that the
        // screen's launcher reads.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", result))
        idle()
    }

    @Suppress("UNCHECKED_CAST")
    private fun inlay(field: String): List<String> =
        FirebaseFirestore.getInstance().document("Users/$uid").get().result.get("inlay.$field") as List<String>? ?: emptyList()

    /**
     * The shell fragment is the main host's primary navigation fragment. Of its child
     * NavHostFragments, the selected tab's host is the only one not detached, and single() fails
     * if there is not exactly one.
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
     * Each call advances the paused main looper by 4 × 250 ms = 1 s, running the posted tasks that
     * fall due in that time.
     */
    private fun idle() = repeat(4) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) }
}
