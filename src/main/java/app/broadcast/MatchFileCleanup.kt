/*
 * Checks for a file at the recording service's last recording path on the caller's dispatcher and
 * deletes it only if it exists. Any exception is logged with its message instead of propagating,
 * and delete's result is not checked.
 */
package app.broadcast

import logging.Log2
import com.velvetro.swishLive.service.RtpService
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// EFFECT: Deletes the persisted match file on the IO dispatcher.

class MatchFileCleanup {

    suspend fun run() {
        try {
            val file = File(RtpService.lastRecordingPath)
            if (file.exists()) {
                withContext(Dispatchers.IO) { file.delete() }
            }
        } catch (e: Exception) {
            Log2.logger.error("Couldn't delete match file ${e.message}")
        }
    }
}
