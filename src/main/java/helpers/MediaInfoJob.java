/*
 * Runs ffprobe on a media path inside a coroutine and returns the duration in milliseconds as a
 * Long. It returns null when probing gives no information or the format has no duration.
 */
package helpers;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;


import kotlin.ResultKt;

import com.arthenica.ffmpegkit.FFprobeKit;


import org.json.JSONObject;

import kotlin.Unit;


import com.arthenica.ffmpegkit.MediaInformationSession;


import com.arthenica.ffmpegkit.MediaInformation;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class MediaInfoJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String mediaPath;

    public MediaInfoJob(String mediaPath, Continuation cont) {
        super(2, cont);
        this.mediaPath = mediaPath;
    }

    @Override
    public final Continuation create(Object obj, Continuation cont) {
        return new MediaInfoJob(this.mediaPath, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((MediaInfoJob) this.create((CoroutineScope) scope, (Continuation) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Requests JSON output with format, stream and chapter data and only error-level logging,
        // so the format block can be read from the parsed properties.
        MediaInformationSession session = FFprobeKit.getMediaInformationFromCommandArguments(new String[]{"-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams", "-show_chapters", "-i", this.mediaPath});

        MediaInformation information = session.getMediaInformation();
        Long duration = null;
        if (information != null) {
            JSONObject format = information.getAllProperties().optJSONObject("format");
            String durationText;
            if (format != null && format.has("duration")) {
                durationText = format.optString("duration");
            } else {
                durationText = null;
            }

            if (durationText != null) {
                // The duration in seconds is parsed as a float and scaled; for example "12.5"
                // becomes 12500. A float keeps about seven significant digits, so very long
                // durations can be off by some milliseconds. A non-numeric value throws
                // NumberFormatException.
                long millis = (long) (Float.parseFloat(durationText) * 1000);
                duration = Long.valueOf(millis);
            }
        }

        return duration;
    }
}
