// Stand-in for the img.ly editor SDK's GL thread task (not served by any registry).
package run;

import app.live.functions.NoArgFunction;
import app.sync.Latch;
import ly.img.android.pesdk.utils.ResultHolder;

/** Runs a function on the GL thread, stores its result in the holder and wakes the caller waiting on the holder's latch. */
public final class RunnableAction implements Runnable {
    private final ResultHolder holder;
    private final NoArgFunction function;

    /** kind 27 is the only task this stand-in knows: run and hand back the result. */
    public RunnableAction(int kind, ResultHolder holder, NoArgFunction function) {
        this.holder = holder;
        this.function = function;
    }

    @Override
    public void run() {
        // The result is stored before the latch is marked done, so a caller woken by the latch
        // always finds it.
        holder.result = function.invoke();
        Latch latch = holder.latch;
        // setDone and notifyAll run while the lock's monitor is held. notifyAll throws
        // IllegalMonitorStateException without it, and a waiter that checks the flag under this
        // lock cannot miss the wake-up.
        synchronized (latch.lock) {
            latch.setDone(true);
            latch.lock.notifyAll();
        }
    }
}
