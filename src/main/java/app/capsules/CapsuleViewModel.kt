/*
 * Drives capsule processing. trimCapsules cuts each capsule out of a recording with FFmpeg,
 * uploadCapsules sends the results through StreamConfig, and both post TRIM or UPLOAD meter items
 * to uploadState. initCoroutine remembers its CapsuleUploadCoroutine so retryCoroutine can launch
 * it again.
 */
package app.capsules

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capsule.Capsule
import logging.Log2
import helpers.MediaInfoJob
import app.media.MediaProcessor
import app.capsule2.Failure
import app.capsule2.Success
import app.stream.StreamConfig
import app.util.format
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.FFmpegKitConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.capsules.ItemGroup as StreamMode
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class CapsuleViewModel : ViewModel() {
    private val mediaProcessor: MediaProcessor = MediaProcessor()
    private val uploader = StreamConfig()
    val uploadState = MutableLiveData<ItemBase?>()

    override fun onCleared() {
        super.onCleared()
        // FFmpegKit.cancel() without a session id cancels all running sessions.
        FFmpegKit.cancel()
    }

    /**
     * Returns only the capsules whose trim succeeded, with internalPath set to the output. Failed
     * trims are logged and dropped, and a missing duration posts a failure item and returns an
     * empty list.
     */
    suspend fun trimCapsules(capsules: List<Capsule>, videoFile: String, startTime: Long): List<Capsule> {
        var trimmedCount = 0
        val videoDurationMs = withContext(Dispatchers.IO) {
            MediaInfoJob(videoFile, null).invokeSuspend(Unit) as Long?
        }

        if (videoDurationMs == null) {
            uploadState.post(TextItem(StreamMode.TRIM,"Failed to get duration"))
            return emptyList()
        }

        // The statistics callback is global to FFmpegKit. It turns the processed time into a
        // percent of the whole video's duration, so 15000 ms of a 60000 ms video posts 25, and it
        // is cleared after the loop.
        FFmpegKitConfig.enableStatisticsCallback { stats ->
            val time = stats.time
            val progress = time.toDouble() / videoDurationMs * 100
            uploadState.postValue(MeterItem(StreamMode.TRIM,progress.toFloat(), trimmedCount))
        }

        val files = mutableListOf<Capsule>()
        for (clip in capsules) {
            // Once the scope is inactive, the remaining clips are skipped without being trimmed.
            if (viewModelScope.isActive) {
                // Each clip covers 20 s before its tag and 10 s after it, relative to the recording start.
                val start = (clip.tag - 20000L - startTime).coerceAtLeast(0L)
                // With tag 100000 and startTime 50000 the window is 30000 to 60000. With tag 60000
                // the start clamps to 0, and end never passes the video duration.
                val end = (clip.tag + 10000L - startTime).coerceAtMost(videoDurationMs)
                when (val response = mediaProcessor.trim(videoFile, start.format(), end.format())) {
                    is Success -> {
                        trimmedCount++
                        clip.internalPath = response.value
                        files.add(clip)
                    }
                    is Failure -> {
                        Log2.logger.log(response.message)
                    }
                    else -> {}
                }
            }
        }
        uploadState.postValue(MeterItem(StreamMode.TRIM,100F, trimmedCount))
        FFmpegKitConfig.enableStatisticsCallback(null)
        return files
    }

    /**
     * Returns the capsules whose upload succeeded, in input order. Failures are logged and
     * dropped, and each attempt posts the running count of successes.
     */
    suspend fun uploadCapsules(files: List<Capsule>): List<Capsule> {
        val uploadedFiles: MutableList<Capsule> = mutableListOf()

        uploadState.postValue(MeterItem(StreamMode.UPLOAD,0F, 0))
        for (file in files) {
            if (viewModelScope.isActive) {
                when (val response = uploader.upload(file)) {
                    is Success -> {
                        uploadedFiles.add(file)
                    }
                    is Failure -> {
                        Log2.logger.log("Failed to upload capsule : " + response.message)
                    }
                    else -> {}
                }
                uploadState.postValue(MeterItem(StreamMode.UPLOAD,100F, uploadedFiles.size))
            }
        }
        return uploadedFiles
    }

    /** The last processing started, run again by [retryCoroutine]. */
    private var lastRun: CapsuleUploadCoroutine? = null

    /**
     * Cuts [capsules] out of the recording [videoFile] (started at [startTime], ms since the
     * epoch) and publishes them, reporting each step on [uploadState].
     */
    fun initCoroutine(capsules: List<Capsule>, videoFile: String?, startTime: Long) {
        // The run is stored before launch so that retryCoroutine reuses the same object and
        // arguments.
        val run = CapsuleUploadCoroutine(this, capsules, videoFile ?: "", startTime)
        lastRun = run
        viewModelScope.launch { run.run() }
    }

    /** Runs the last processing again, after a failure. */
    fun retryCoroutine() {
        // Without an earlier initCoroutine call there is nothing to retry.
        val run = lastRun ?: return
        viewModelScope.launch { run.run() }
    }
}
