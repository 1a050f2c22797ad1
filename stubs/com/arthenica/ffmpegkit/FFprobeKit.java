// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

import android.media.MediaMetadataRetriever;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Probes media files. The input is the argument after "-i"; what is found is the file's duration
 * (MediaMetadataRetriever), given in FFprobe's JSON shape: {"format": {"filename", "duration"
 * (seconds, as text)}}. A file that cannot be read gives exit code 1 and no media information.
 */
public class FFprobeKit {
    private FFprobeKit() {
    }

    public static MediaInformationSession getMediaInformation(String path) {
        return getMediaInformationFromCommandArguments(new String[]{"-v", "error", "-hide_banner", "-print_format",
                "json", "-show_format", "-show_streams", "-show_chapters", "-i", path});
    }

    public static MediaInformationSession getMediaInformationFromCommandArguments(String[] arguments) {
        String path = FFmpegKit.argumentAfter(arguments, "-i");
        if (path == null) {
            return new MediaInformationSession(arguments, new ReturnCode(1), null);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (durationMs == null) {
                return new MediaInformationSession(arguments, new ReturnCode(1), null);
            }
            // Only filename and duration are filled in, and -show_streams and -show_chapters are
            // ignored, so the streams, chapters and other format properties FFprobe reports are
            // absent.
            JSONObject format = new JSONObject()
                    .put("filename", path)
                    .put("duration", String.format(Locale.ROOT, "%.6f", Long.parseLong(durationMs) / 1000.0));
            JSONObject json = new JSONObject().put("format", format);
            return new MediaInformationSession(arguments, new ReturnCode(ReturnCode.SUCCESS), new MediaInformation(json));
        } catch (RuntimeException | JSONException e) {
            return new MediaInformationSession(arguments, new ReturnCode(1), null);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // release only frees the native retriever
            }
        }
    }
}
