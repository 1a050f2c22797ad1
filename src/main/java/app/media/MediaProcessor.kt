/*
 * Runs FFmpeg synchronously with stream copy to cut one span of a video into a new file in the
 * clips folder. It reports the file's path or the failure as an ApiResult.
 */
package app.media

import app.capsule2.ApiResult
import app.capsule2.Failure
import app.capsule2.Success
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.velvetro.swishLive.SwishApplication
import helpers.StorageFolders
import java.io.File

/**
 * Cuts clips out of a recorded match video, keeping its streams as they are (no re-encoding).
 */
class MediaProcessor {

    /**
     * Cuts [video] from [start] to [end] (HH:MM:SS.mmm) into a new file "output<millis>.mp4" of
     * the clips folder; the result is that file's path, or a Failure with FFmpeg's reason.
     */
    fun trim(video: String, start: String, end: String): ApiResult<String> {
        // When getCapsulesFolder gives null, the method stops here and nothing is written.
        val folder = StorageFolders(SwishApplication.appContext()).getCapsulesFolder()
            ?: return Failure(message = "No clips folder")
        // Two cuts in the same millisecond get the next free name, not the same file.
        var millis = System.currentTimeMillis()
        // If output1700.mp4 already exists, output1701.mp4 is tried next, and so on until a free
        // name is found.
        while (File(folder, "output$millis.mp4").exists()) millis++
        val output = File(folder, "output$millis.mp4").absolutePath
        // executeWithArguments blocks until FFmpeg ends, so call this off the main thread. -c copy
        // copies the streams without re-encoding, and -y lets FFmpeg overwrite.
        val session = FFmpegKit.executeWithArguments(arrayOf("-ss", start, "-to", end, "-i", video, "-c", "copy", "-y", output))
        return if (ReturnCode.isSuccess(session.returnCode)) {
            Success(output)
        } else {
            // The return code goes into the Failure, and the full FFmpeg log is appended to the
            // message.
            Failure(session.returnCode, "Failed to trim capsule : ${session.output}")
        }
    }
}
