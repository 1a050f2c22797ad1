/*
 * Studio helpers: a suspended thumbnail loop, a storage measurement written as short text onto the
 * live, and a one-time media scan of a finished recording.
 */
package studio

import android.app.Application
import android.media.MediaScannerConnection
import android.os.Environment
import android.os.StatFs
import android.text.format.Formatter
import app.broadcast.LiveViewModel
import com.velvetro.swishLive.service.RtpService
import com.velvetro.swishLive.ui.studio.BaseStudioFragment
import kotlinx.coroutines.delay

/**
 * The studio's thumbnail loop: every [delayMs] a picture of the camera's preview becomes the
 * studio's thumbnail (studioEvents).
 */
suspend fun BaseStudioFragment.refreshThumbnails(delayMs: Long) {
    // Runs until the calling coroutine is cancelled; delay is where the cancellation takes effect.
    while (true) {
        delay(delayMs)
        // With no camera, this round is skipped. postValue lets the photo callback deliver from a
        // thread other than the main one.
        RtpService.camera?.takePhoto { bitmap -> studioViewModel.studioEvents.postValue(bitmap) }
    }
}

/**
 * Writes the device's free space for recordings (the Movies folder) on the live, before a live that
 * records its time capsules starts.
 */
fun LiveViewModel.recordFreeDiskSpace() {
    val application = getApplication<Application>()
    val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
    // When the Movies folder is missing, the app's internal files folder is measured instead.
    val freeBytes = if (folder.exists()) StatFs(folder.path).availableBytes else StatFs(application.filesDir.path).availableBytes
    updateLive { live -> live.freeDiskSpace = Formatter.formatShortFileSize(application, freeBytes) }
}

/**
 * Hands the live's finished recording to the media store, so it shows in the gallery, and marks it
 * saved.
 */
fun LiveViewModel.savePendingRecording() {
    val path = pendingRecordingPath ?: return
    MediaScannerConnection.scanFile(getApplication<Application>(), arrayOf(path), arrayOf("video/mp4"), null)
    recordingSaved = true
    // Clearing the path makes a second call return at once, without a second scan.
    pendingRecordingPath = null
}
