/*
 * Runs as a Task continuation once a callable function returns. The result's untyped data is
 * written out as JSON text with Gson, then decoded into a ScheduledLiveResult with
 * kotlinx.serialization.
 */
package app.scheduled

import app.capsule.ScheduledLiveResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import kotlinx.serialization.json.Json

/**
 * Turns the answer of a callable cloud function into the app's model; [kind] tells which one.
 * Kind 16: "scheduledLives-getMyScheduledLives" ({scheduledLives: [...]}) into a [ScheduledLiveResult].
 */
class ResultMapper(val kind: Int) : Continuation<HttpsCallableResult, ScheduledLiveResult> {

    override fun then(task: Task<HttpsCallableResult>): ScheduledLiveResult {
        // A failed call rethrows its exception here, so the task that follows fails with it.
        val data = task.result.data
        return json.decodeFromString(ScheduledLiveResult.serializer(), Gson().toJson(data))
    }

    private companion object {
        /**
         * Keys that ScheduledLiveResult does not declare are skipped rather than failing the
         * decode. The companion holds one instance that every mapper shares.
         */
        val json = Json { ignoreUnknownKeys = true }
    }
}
