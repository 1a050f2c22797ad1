package ly.img.android.pesdk.utils;

import kotlin.Unit;
import app.live.functions.OneArgFunction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * A thread that can loop the whole life of the thread.
 *
 */
public class LoopThread extends Thread {
    public static final int DEFAULT_FLAGS = 0;

    /** The user defined loop body executed on this thread. */
    public final OneArgFunction body;
    /** Exception handler installed on this thread when it runs. */
    public final Thread.UncaughtExceptionHandler crashHandler;
    public volatile boolean running;

    public Thread.UncaughtExceptionHandler userExceptionHandler;

    /** Control object passed to {@link #body} and used to wake the loop. */
    public final LoopState loopState;
    /** Action executed after the loop body returns (normal exit path). */
    public final Function0<Unit> exitAction;

    /**
     * Constructor to create a new LoopThread
     */
    public LoopThread(String name, OneArgFunction body) {
        // A null body falls back to a LoopBody bound to this thread.
        super(name);
        this.body = body != null ? body : (OneArgFunction) loop -> {
            onLoopStarted((LoopState) loop);
            return Unit.INSTANCE;
        };
        // Passes a crash on to the handler a caller set, or else to the default handler.
        this.crashHandler = (thread, error) -> {
            Thread.UncaughtExceptionHandler handler = userExceptionHandler != null
                ? userExceptionHandler : Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(thread, error);
            }
        };
        this.loopState = new LoopState();
        this.exitAction = () -> Unit.INSTANCE;
    }

    /**
     * Clears the wake flag and notifies every thread waiting on the loop monitor.
     */
    public void wakeLoop() {
        synchronized (loopState.lock) {
            loopState.signaled = false;
            loopState.lock.notifyAll();
        }
    }

    public void onLoopStarted(LoopState loop) {
    }

    /**
     * From the loop thread itself this only clears the running flag and wakes the loop, because
     * joining its own thread would never return.
     */
    public final void stopAndJoin() {
        try {
            if (Intrinsics.areEqual(Thread.currentThread(), this)) {
                loopState.running = false;
                wakeLoop();
            } else {
                // From another thread it polls every millisecond and wakes the loop each time,
                // until the thread terminates or its running flag drops.
                loopState.running = false;
                wakeLoop();
                while (this.getState() != State.TERMINATED && running) {
                    Thread.sleep(1L);
                    wakeLoop();
                }
            }

        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void run() {
        // The running flag is set only after super.run, so a caller polling the flag before then
        // stops waiting at once.
        super.run();
        this.running = true;
        Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
        this.body.invoke(loopState);
        // The exit action and the reset of running are skipped if the body throws.
        this.exitAction.invoke();
        this.running = false;
    }

    /**
     * Only the crash handler is installed on the thread; any other handler is kept in
     * userExceptionHandler.
     */
    public final void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler eh) {
        if (Intrinsics.areEqual(eh, crashHandler)) {
            super.setUncaughtExceptionHandler(eh);
        } else  {
            userExceptionHandler = eh;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
