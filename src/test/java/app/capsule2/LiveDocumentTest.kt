/*
 * Checks that LiveViewModel saves each update of a live as a document keyed by its uuid, that a
 * REMOTE source follows outside writes to that document, and that a DEMO source writes nothing.
 * The main looper is paused, so idle runs the queued main-thread work before each check.
 */
package app.capsule2

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.broadcast.LiveStateAction
import app.broadcast.LiveViewModel
import app.broadcast.observeCurrentLive
import app.scoreboard.LiveSource
import app.sport.TennisSport
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.velvetro.swishLive.models.Live
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode

/** The live document: each update of a live is saved to Lives/{uuid}, and a remote studio follows that document. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class LiveDocumentTest {
    private val viewModel by lazy { LiveViewModel(RuntimeEnvironment.getApplication()) }
    /**
     * Every document is looked up in this collection by the live's uuid.
     */
    private val lives = FirebaseFirestore.getInstance().collection("Lives")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun updatesAreWrittenToTheLiveDocumentAndReadBack() {
        viewModel.currentLive.value = Live(uuid = "live-1", title = "Final", sport = TennisSport.INSTANCE)
        viewModel.updateLive(updateAction = LiveStateAction.ADD_POINT_A)
        idle()

        val stored = lives.document("live-1").get().result.data
        assertNotNull(stored)
        assertEquals("tennis", stored!!["sport"])
        assertEquals("Final", stored["title"])
        // The nested maps follow Live's fields; Firestore gives whole numbers back as Long, hence
        // 1L where the live holds the Int 1.
        assertEquals(1L, ((stored["liveDetails"] as Map<*, *>)["score"] as Map<*, *>).let { (it["current"] as Map<*, *>)["scoreA"] })

        // A remote studio follows the document: a change written by the streaming device reaches its live.
        viewModel.liveSource = LiveSource.REMOTE
        // Following starts from a coroutine in the view model's scope, after the source is set to
        // REMOTE.
        viewModel.viewModelScope.launch { viewModel.observeCurrentLive() }
        idle()
        // A merge write changes only the title, so the score and sport checked below survive from
        // the first save.
        lives.document("live-1").set(mapOf("title" to "Final, second set"), SetOptions.merge())
        idle()
        val followed = viewModel.currentLive.value!!
        assertEquals("Final, second set", followed.title)
        assertEquals(1, followed.liveDetails.score.current.scoreA)
        assertEquals(TennisSport.INSTANCE, followed.sport)
    }

    @Test
    fun demoLivesWriteNothing() {
        // Set before the live and the update, so the whole flow runs with the DEMO source.
        viewModel.liveSource = LiveSource.DEMO
        viewModel.currentLive.value = Live(uuid = "demo-1", sport = TennisSport.INSTANCE)
        viewModel.updateLive(updateAction = LiveStateAction.ADD_POINT_A)
        idle()
        assertEquals(1, viewModel.currentLive.value!!.liveDetails.score.current.scoreA)
        assertFalse(lives.document("demo-1").get().result.exists())
    }
}
