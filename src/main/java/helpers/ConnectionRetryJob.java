package helpers;

import app.live.functions.TwoArgFunction;

import strings.StringUtils;

import coroutines.CoroutineScope;

import android.content.SharedPreferences;
import android.widget.Toast;

import utils.CoroutineUtils;

import com.velvetro.swishLive.SwishApplication;
import com.velvetro.swishLive.service.RtpService;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lang.Unit;

import app.capsule2.IdentifierType;
import app.capsule2.LiveState2;
import events.StreamErrorEvent;
import events.StreamStopEvent;

import continuations.Continuation2;

import app.coroutine.CoroutineSingletons;

import app.stream2.LiveStreamView;

import streamers.StreamerView;

import controllers.StreamController;

import application.AppContext;

import jvm.Intrinsics;

import runnables.RunnableAction;

import lambdas.SuspendLambda;

public final class ConnectionRetryJob extends SuspendLambda implements TwoArgFunction {
    public final String reason;

    public ConnectionRetryJob(String reason, Continuation2 cont) {
        super(2, cont);
        this.reason = reason;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 cont) {
        return new ConnectionRetryJob(this.reason, cont);
    }

    @Override
    public final Object invoke(Object scope, Object cont) {
        ConnectionRetryJob job = (ConnectionRetryJob) this.create((CoroutineScope) scope, (Continuation2) cont);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CoroutineUtils.throwOnFailure(obj);
        LiveStreamView streamView = RtpService.streamer;
        String reason = this.reason;
        if (streamView != null) {
            StreamController controller = ((StreamerView) streamView).streamer;
            controller.getClass();
            Intrinsics.j(reason, "reason");
            boolean shouldRetry;
            if (controller.autoReconnect && !StringUtils.contains(reason, "Endpoint malformed", false) && controller.retriesLeft > 0) {
                shouldRetry = true;
            } else {
                shouldRetry = false;
            }

            if (shouldRetry) {
                if (streamView.connection.active) {
                    streamView.connection.stop();
                }

                --controller.retriesLeft;
                controller.disconnect(false);
                controller.retryRunnable = new RunnableAction(16, null, controller);
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                controller.retryExecutor = executor;
                if (executor != null) {
                    executor.schedule(controller.retryRunnable, 5000L, TimeUnit.MILLISECONDS);
                }
            }

            if (shouldRetry) {
                Toast.makeText(RtpService.appContext, "Connection retry", 0).show();
                return Unit.INSTANCE;
            }
        }

        AppContext companion = RtpService.Companion;
        streamView = RtpService.streamer;
        if (streamView != null && streamView.recorder.isRecording()) {
            IdentifierType identifierType = IdentifierType.USER_UUID;
            SwishApplication application = SwishApplication.instance;
            SharedPreferences preferences = AppContext.getAppContext().getSharedPreferences("SWISHLIVEPREFS", 0);
            boolean continuousRecord;
            if (preferences != null) {
                continuousRecord = preferences.getBoolean("continuousRecordEnabled", false);
            } else {
                continuousRecord = false;
            }

            if (continuousRecord) {
                androidx.lifecycle.E_2 streamState = RtpService.streamState;
                streamState.k(StreamStopEvent.INSTANCE);
                streamState.k(LiveState2.INSTANCE);
                return Unit.INSTANCE;
            }
        }

        RtpService.streamState.k(new StreamErrorEvent(reason));
        return Unit.INSTANCE;
    }
}
