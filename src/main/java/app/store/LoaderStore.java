/*
 * Hands the watchdog the entries of the queue hanging off LoaderLock.pending whose timeoutAt has
 * passed, sleeping on LoaderLock.condition until then. Callers hold LoaderLock.lock and call
 * current() in a loop: null only means a wait ended and the queue must be looked at again.
 */
package app.store;

import app.lock.LoaderLock;

import java.util.concurrent.TimeUnit;

/**
 * Takes the entries of {@link LoaderLock}'s queue whose time is up, for the watchdog thread.
 */
public final class LoaderStore {
    private static final long IDLE_NANOS = TimeUnit.SECONDS.toNanos(60);

    private LoaderStore() {
    }

    /**
     * With {@link LoaderLock#lock} held: the first entry whose time is up, taken off the queue;
     * null when the wait for it ended early; the head marker {@link LoaderLock#pending} when the
     * queue stayed empty for a minute (the watchdog then ends).
     */
    public static LoaderLock current() throws InterruptedException {
        LoaderLock head = LoaderLock.pending;
        LoaderLock first = head == null ? null : head.next;
        if (first == null) {
            long start = System.nanoTime();
            LoaderLock.condition.awaitNanos(IDLE_NANOS);
            // Head is returned only if the queue is still empty and a full minute really passed; a
            // signal or an early wakeup gives null.
            boolean idle = head != null && head.next == null && System.nanoTime() - start >= IDLE_NANOS;
            return idle ? head : null;
        }
        // Times are compared by difference, as System.nanoTime values must be; an entry due in 3 s
        // gives about 3e9 here.
        long waitNanos = first.timeoutAt - System.nanoTime();
        if (waitNanos > 0) {
            LoaderLock.condition.awaitNanos(waitNanos);
            return null;
        }
        head.next = first.next;
        first.next = null;
        return first;
    }
}
