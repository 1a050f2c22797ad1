/*
 * Runs lives whose publish URL comes from a scheduled live record. getLiveUrl marks the matching
 * Firestore document as started and returns the stored publish URL, refreshLive copies the
 * scheduled live's title and id into the current live, and stopLive posts to an HTTP endpoint
 * built from the scheduled live and video ids. Firestore and HTTP failures are rethrown as
 * LiveRepositoryException.
 */
package app.livestream

import app.broadcast.LiveViewModel
import app.capsule.ScheduledLive
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.deserializers.EmptyDeserializer
import com.github.kittinunf.fuel.core.response
import com.google.firebase.firestore.FirebaseFirestore
import com.velvetro.swishLive.models.Live
import com.velvetro.swishLive.models.Platforms
import com.velvetro.swishLive.repository.live.LiveRepositoryException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class SwishTvLiveRepository(
    val scheduledLive: ScheduledLive,
    private val liveViewModel: LiveViewModel
) : LiveRepository {

    /**
     * Fetched once when the repository is built and reused by every call.
     */
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()


    @Throws(LiveRepositoryException::class)
    override suspend fun getLiveUrl(live: Live): String {
        try {
            // Both values are required; a missing one throws an IllegalArgumentException that the
            // first catch below rewraps.
            val id = scheduledLive.uid
                ?: throw IllegalArgumentException("Required value was null.")
            val livePublishUrl = scheduledLive.livePublishUrl
                ?: throw IllegalArgumentException("Required value was null.")

            //update scheduledLive
            val documentReference = firestore.collection("ScheduledLives").document(id)
            // Only these two fields are written: a started flag and the start time in epoch
            // milliseconds.
            val pairArr = arrayOf(
                Pair("liveStarted", true),
                Pair("liveStartedDate", System.currentTimeMillis())
            )
            val task = documentReference.update(mapOf(*pairArr))
            // Suspends until the write completes; a failed write throws into the generic catch, so
            // the URL is returned only after the document is updated.
            task.await()

            return livePublishUrl
        } catch (e: IllegalArgumentException) {
            throw LiveRepositoryException("LivePublishUrl is null", e)
        } catch (e: Exception) {
            throw LiveRepositoryException("Error updating document", e)
        }
    }


    override fun refreshLive() {
        // The lambda edits the live held by the view model in place, marking it as this platform
        // with the scheduled live's title and uid.
        liveViewModel.updateLive { live ->
            live.platform = "swishliveTV"
            live.pageId = "Unknown"
            live.title = scheduledLive.title
            live.videoId = scheduledLive.uid
        }
    }


    @Throws(LiveRepositoryException::class)
    override suspend fun stopLive(): Boolean {
        // The query string carries the scheduled live's uid and video id as plain concatenated
        // text.
        val url =
            "https://functions.streamco.example/dailymotionGetReplaysFromLive-dailymotionGetReplaysFromLive?password=PASSWORD_PLACEHOLDER&scheduledLiveId=" + scheduledLive.uid + "&videoId=" + scheduledLive.videoId
        try {
            withContext(Dispatchers.IO) {
                // Sends the POST request and waits for its response
                Fuel.post(auth.Services.resolve(url)).response(EmptyDeserializer).third.get()
            }
            // Reached only after the request succeeded, so this method never returns false.
            return true
        } catch (e: FuelError) {
            throw LiveRepositoryException("Failed to stop Streamco stream", e)
        }
    }

    override fun platform(): Platforms {
        return Platforms.SWISHTV
    }

}
