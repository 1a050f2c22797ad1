// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

import org.json.JSONObject;

/** What a probe found out about a media file, as FFprobe's JSON (its "format" object holds the duration). */
public class MediaInformation {
    private final JSONObject jsonObject;

    public MediaInformation(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getAllProperties() {
        return jsonObject;
    }

    public JSONObject getFormatProperties() {
        return jsonObject.optJSONObject("format");
    }

    /** The duration in seconds, as text, or null. */
    public String getDuration() {
        JSONObject format = getFormatProperties();
        return format != null && format.has("duration") ? format.optString("duration") : null;
    }
}
