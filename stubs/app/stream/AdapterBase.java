// Stand-in for a streaming library's queued writer as the merged app.service.DispatchTask names it.
package app.stream;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs queued writes under lock, at most queueLimit of them per call of runWriter; the first
 * failure is kept.
 */
public class AdapterBase {
    private static final Logger LOGGER = Logger.getLogger(AdapterBase.class.getName());
    public final Executor executor;
    public final Runnable writerTask;
    public final Object lock = new Object();
    public int queueLimit;
    public IOException failure;
    private final ArrayDeque<Runnable> writes = new ArrayDeque<>();

    public AdapterBase(Executor executor, Runnable writerTask, int queueLimit) {
        this.executor = executor;
        this.writerTask = writerTask;
        this.queueLimit = queueLimit;
    }

    public final void enqueue(Runnable write) {
        synchronized (lock) {
            writes.add(write);
        }
    }

    public final void runWriter() {
        synchronized (lock) {
            for (int i = 0; i < queueLimit && !writes.isEmpty(); i++) {
                writes.poll().run();
            }
        }
    }

    public void onFailure(IOException e) {
        if (failure == null) {
            failure = e;
        }
        LOGGER.log(Level.WARNING, "stream failed", e);
    }
}
