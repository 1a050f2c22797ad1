/*
 * Creates threads named pool-thread-1, pool-thread-2 and so on, each daemon or not as set at
 * construction.
 */
package app.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the threads of {@link app.dynamite.DynamiteUtils#newExecutor}: numbered names, daemon or
 * not as asked.
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Counts per factory, so two factories both start at pool-thread-1; incrementAndGet keeps
     * numbers distinct across concurrent calls.
     */
    private final AtomicInteger count = new AtomicInteger();
    private final boolean daemon;

    public NamedThreadFactory(boolean daemon) {
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "pool-thread-" + count.incrementAndGet());
        thread.setDaemon(daemon);
        return thread;
    }
}
