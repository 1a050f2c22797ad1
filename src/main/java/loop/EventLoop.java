// Stand-in for kotlinx.coroutines' LimitedDispatcher (internal, private members) as the merged
// websocket.ResultRunnable names it.
package loop;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

import websocket.ResultRunnable;

/**
 * Runs the tasks dispatched to it on dispatcher with at most parallelism workers at a time; a
 * worker (ResultRunnable kind 7) takes tasks until the queue is empty.
 */
public final class EventLoop extends CoroutineDispatcher {
    /**
     * All atomic changes of runningWorkers go through this updater, which requires the field to
     * stay a volatile int with exactly that name.
     */
    public static final AtomicIntegerFieldUpdater<EventLoop> UPDATER = AtomicIntegerFieldUpdater.newUpdater(EventLoop.class, "runningWorkers");
    public final CoroutineDispatcher dispatcher;
    private final int parallelism;
    private volatile int runningWorkers;
    private final ConcurrentLinkedQueue<Runnable> queue = new ConcurrentLinkedQueue<>();
    private final Object workerAllocationLock = new Object();

    public EventLoop(CoroutineDispatcher dispatcher, int parallelism) {
        this.dispatcher = dispatcher;
        this.parallelism = parallelism;
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        queue.add(block);
        // The check outside the lock is a cheap early exit; it is repeated under the lock so two
        // concurrent dispatches cannot both claim the last free worker slot.
        if (runningWorkers >= parallelism) {
            return;
        }
        synchronized (workerAllocationLock) {
            if (runningWorkers >= parallelism) {
                return;
            }
            UPDATER.incrementAndGet(this);
        }
        // The new worker starts on whatever task the queue holds next, not necessarily block; if
        // other workers already drained the queue, takeNext gives back the slot just claimed and
        // nothing is dispatched.
        Runnable task = takeNext();
        if (task != null) {
            dispatcher.dispatch(this, new ResultRunnable(task, this, 7));
        }
    }

    /** The next queued task; null (and one worker fewer) when the queue is empty. */
    public Runnable takeNext() {
        while (true) {
            Runnable next = queue.poll();
            if (next != null) {
                return next;
            }
            // The decrement and the recheck run under the same lock as dispatch's increment. A
            // task queued after poll came back empty, while this worker still counted as running,
            // would otherwise get no worker; here this worker stays alive and takes it.
            synchronized (workerAllocationLock) {
                UPDATER.decrementAndGet(this);
                if (queue.isEmpty()) {
                    return null;
                }
                UPDATER.incrementAndGet(this);
            }
        }
    }
}
