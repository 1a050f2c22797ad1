package helpers;

import app.live.functions.TwoArgFunction;

import coroutines.CoroutineScope;

import android.util.Log;

import utils.CoroutineUtils;

import com.arthenica.ffmpegkit.FFmpegKitConfig;

import java.util.Date;

import org.json.JSONObject;

import lang.Unit;

import styles.ScoreboardStyles;

import sessions.MediaInfoSession;
import sessions.ReturnCode;
import sessions.SessionState;

import errors.ExceptionFormatter;

import mediainfo.MediaInformation;

import continuations.Continuation2;

import app.coroutine.CoroutineSingletons;

import lambdas.SuspendLambda;

public final class MediaInfoJob extends SuspendLambda implements TwoArgFunction {
    public final String mediaPath;

    public MediaInfoJob(String mediaPath, Continuation2 cont) {
        super(2, cont);
        this.mediaPath = mediaPath;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 cont) {
        return new MediaInfoJob(this.mediaPath, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        return ((MediaInfoJob) this.create((CoroutineScope) scope, (Continuation2) cont)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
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
