package helpers;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import android.util.Log;

import kotlin.ResultKt;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.Date;

import org.json.JSONObject;

import kotlin.Unit;

import styles.ScoreboardStyles;

import sessions.MediaInfoSession;
import sessions.ReturnCode;
import sessions.SessionState;

import errors.ExceptionFormatter;

import mediainfo.MediaInformation;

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
        MediaInfoSession session = new MediaInfoSession(new String[]{"-v", "error", "-hide_banner", "-print_format", "json", "-show_format", "-show_streams", "-show_chapters", "-i", this.mediaPath}, 5);
        session.state = SessionState.RUNNING;
        session.startTime = new Date();
        String[] arguments = session.arguments;

        try {
            int returnCode = FFmpegKitConfig.nativeFFprobeExecute(session.sessionId, arguments);
            session.returnCode = new ReturnCode(returnCode);
            session.state = SessionState.COMPLETED;
            session.endTime = new Date();
            if (returnCode == 0) {
                session.mediaInformation = ScoreboardStyles.parseMediaInformation(session.getOutput());
            }
        } catch (Exception e) {
            session.failStackTrace = ExceptionFormatter.getStackTrace(e);
            session.state = SessionState.FAILED;
            session.endTime = new Date();
            Log.w("ffmpeg-kit", "Get media information execute failed: " + FFmpegKitConfig.a(arguments) + "." + ExceptionFormatter.getStackTrace(e));
        }

        MediaInformation information = session.mediaInformation;
        Long duration = null;
        if (information != null) {
            JSONObject format = ((JSONObject) information.jsonObject).optJSONObject("format");
            String durationText;
            if (format != null && format.has("duration")) {
                durationText = format.optString("duration");
            } else {
                durationText = null;
            }

            if (durationText != null) {
                long millis = (long) (Float.parseFloat(durationText) * 1000);
                duration = Long.valueOf(millis);
            }
        }

        return duration;
    }
}
