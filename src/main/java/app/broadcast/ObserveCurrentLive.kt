package app.broadcast

import app.capsule2.CapsuleRepository
import app.scoreboard.LiveSource
import com.velvetro.swishLive.service.RtpService
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * Any failure, including a live that still has no uuid after saving, is logged and swallowed, so
 * callers get no signal that observation never started.
 */
suspend fun LiveViewModel.observeCurrentLive() {
    try {
        // Saving first makes sure the live has a document id before it is read back below; a
        // failed save ends up in the catch like any other error.
        refreshLiveUuid()
        val liveUuid = currentLive.value?.uuid
            ?: throw IllegalStateException("live uuid is null")
        val query = FirebaseFirestore.getInstance()
            .collection("Lives")
            .document(liveUuid)
        // Follows the live document and hands every snapshot to the collector; a remote studio
        // takes the stream state that the streaming device writes on the live. A snapshot may be of
        // a save older than the live it replaces, so a live once on air stays marked so.
        query.snapshots().map { CapsuleRepository.parseLive(it) }
            .collect { live ->
                if (live != null) currentLive.value = live.also { it.hasBeenInLive = it.hasBeenInLive || currentLive.value?.hasBeenInLive == true }
                val state = live?.liveDetails?.liveState
                if (liveSource == LiveSource.REMOTE && state != null && state != RtpService.streamState.value) RtpService.streamState.value = state
            }
    } catch (e: Exception) {
        Timber.tag(tag)
        Timber.e("observeCurrentLive : Unable to get latest live with error : $e")
    }
}
