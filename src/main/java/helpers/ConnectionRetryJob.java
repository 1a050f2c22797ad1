/*
 * Handles a lost stream connection inside a coroutine, either by scheduling a reconnect on the
 * StreamController or by moving RtpService.streamState to a final state. A retry needs auto
 * reconnect on, retries left, and a reason that does not contain Endpoint malformed. Otherwise, if
 * recording is running with continuous recording on, the state goes to stopped and then exit. In
 * every other case it goes to LiveStateFailed with the reason.
 */
package helpers;

import kotlin.jvm.functions.Function2;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import android.content.SharedPreferences;
import android.widget.Toast;

import kotlin.ResultKt;

import com.velvetro.swishLive.SwishApplication;
import com.velvetro.swishLive.service.RtpService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import app.capsule2.IdentifierType;
import app.capsule2.LiveStateExit;
import app.capsule2.LiveStateFailed;
import app.capsule2.LiveStateStopped;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.stream2.LiveStreamView;

import streamers.StreamerView;

import rtmp.StreamController;

import application.AppContext;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ConnectionRetryJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String reason;

    public ConnectionRetryJob(String reason, Continuation cont) {
        super(2, cont);
        this.reason = reason;
    }

    @Override
    public final Continuation create(Object obj, Continuation cont) {
        return new ConnectionRetryJob(this.reason, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        ConnectionRetryJob job = (ConnectionRetryJob) this.create((CoroutineScope) scope, (Continuation) cont);
        Unit unit = Unit.INSTANCE;
        // The body's result is dropped and Unit is returned, which matches every return path of
        // invokeSuspend.
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        LiveStreamView streamView = RtpService.streamer;
        String reason = this.reason;
        if (streamView != null) {
            StreamController controller = ((StreamerView) streamView).streamer;
            controller.getClass();
            Intrinsics.checkNotNullParameter(reason, "reason");
            boolean shouldRetry;
            // The reason is searched case-sensitively for the malformed-endpoint text, so that
            // error never leads to a retry.
            if (controller.autoReconnect && !StringsKt.contains(reason, "Endpoint malformed", false) && controller.retriesLeft > 0) {
                shouldRetry = true;
            } else {
                shouldRetry = false;
            }

            if (shouldRetry) {
                // The connection is stopped only when it is active; the controller is then
                // disconnected in any case.
                if (streamView.connection.active) {
                    streamView.connection.stop();
                }

                // Each retry uses up one of retriesLeft; at 0 the next failure falls through to
                // the final states.
                --controller.retriesLeft;
                controller.disconnect(false);
                // The reconnect reuses the controller's current url and runs 5000 ms later on a
                // new single-thread scheduler, which is stored on the controller.
                controller.retryRunnable = () -> controller.connect(controller.url, true);
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                controller.retryExecutor = executor;
                if (executor != null) {
                    executor.schedule(controller.retryRunnable, 5000L, TimeUnit.MILLISECONDS);
                }
            }

            if (shouldRetry) {
                // Returns early, so a scheduled retry never also sets a final state.
                Toast.makeText(RtpService.appContext, "Connection retry", 0).show();
                return Unit.INSTANCE;
            }
        }

        AppContext companion = RtpService.Companion;
        streamView = RtpService.streamer;
        if (streamView != null && streamView.recorder.isRecording()) {
            IdentifierType identifierType = IdentifierType.USER_UUID;
            SwishApplication application = SwishApplication.instance;
            // The continuous-recording flag is read from the SWISHLIVEPREFS preferences and counts
            // as false when it is absent.
            SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("SWISHLIVEPREFS", 0);
            boolean continuousRecord;
            if (preferences != null) {
                continuousRecord = preferences.getBoolean("continuousRecordEnabled", false);
            } else {
                continuousRecord = false;
            }

            if (continuousRecord) {
                androidx.lifecycle.MutableLiveData streamState = RtpService.streamState;
                // Stopped is set before Exit, so the value the LiveData ends on is Exit.
                streamState.setValue(LiveStateStopped.INSTANCE);
                streamState.setValue(LiveStateExit.INSTANCE);
                return Unit.INSTANCE;
            }
        }

        // Reached when no retry was scheduled and continuous recording did not apply, including
        // when there is no streamer.
        RtpService.streamState.setValue(new LiveStateFailed(reason));
        return Unit.INSTANCE;
    }
}
