/*
 * Coroutine body that prepares an HTTP session's background scheduling and then starts a speed
 * test. It shares the session's ConnectionState: the executor is created or replaced when absent
 * or shut down, and the started flag lets the fixed-rate polling task start at most once. A
 * one-shot task is queued 60 seconds out, and then scheduleTest runs with five times the
 * fragment's chunk size. The body finishes without suspending and returns Unit.
 */
package speedtest;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.velvetro.swishLive.ui.speedtest.SpeedTestFragment;

import network.http.ConnectionState;
import network.http.HttpSession;
import network.http.TaskRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class SpeedTestPollingJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HttpSession session;
    public final String target;
    public final SpeedTestFragment fragment;

    public SpeedTestPollingJob(HttpSession httpSession, String str, SpeedTestFragment speedTestFragment, Continuation continuation) {
        super(2, continuation);
        this.session = httpSession;
        this.target = str;
        this.fragment = speedTestFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SpeedTestPollingJob(this.session, this.target, this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance for the given continuation and runs its body at once, so
        // each call queues its own one-shot task.
        SpeedTestPollingJob createAndInvoke = (SpeedTestPollingJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        createAndInvoke.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Example: a chunk size of 1000 passes 5000 to scheduleTest.
        int i = this.fragment.chunkSize * 5;

        HttpSession monitor = this.session;
        ConnectionState connectionState2 = monitor.connectionState;
        int pollInterval = monitor.pollInterval;

        // Start periodic polling once
        if (pollInterval != -1 && !connectionState2.started) {
            ExecutorService executorService = connectionState2.executor;
            // A shut-down executor rejects new tasks, so a fresh one-thread pool is made before
            // scheduling.
            if (executorService == null || executorService.isShutdown()) {
                connectionState2.executor = Executors.newScheduledThreadPool(1);
            }
            // With pollInterval 500, TaskRunner kind 0 first runs after 500 ms and then every 500
            // ms.
            connectionState2.executor.scheduleAtFixedRate(new TaskRunner(monitor, 0), (long) pollInterval, (long) pollInterval, TimeUnit.MILLISECONDS);
            connectionState2.started = true;
        }

        // Schedule the one-shot task after 60 seconds
        ExecutorService executorService2 = connectionState2.executor;
        // The same check is repeated because the executor may still be null when polling was
        // skipped above.
        if (executorService2 == null || executorService2.isShutdown()) {
            connectionState2.executor = Executors.newScheduledThreadPool(1);
        }
        connectionState2.executor.schedule(new TaskRunner(monitor, 1), 60000, TimeUnit.MILLISECONDS);

        if (pollInterval != -1 && !connectionState2.started) {
            ConnectionState connectionState3 = monitor.connectionState;
            ExecutorService executorService3 = connectionState3.executor;
            if (executorService3 == null || executorService3.isShutdown()) {
                connectionState3.executor = Executors.newScheduledThreadPool(1);
            }
            connectionState3.executor.scheduleAtFixedRate(new TaskRunner(monitor, 0), (long) pollInterval, (long) pollInterval, TimeUnit.MILLISECONDS);
            connectionState2.started = true;
        }

        connectionState2.scheduleTest(i, this.target);

        return Unit.INSTANCE;
    }
}
