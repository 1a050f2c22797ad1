// Stand-in for Cloud Firestore's internal AsyncQueue (not served by any registry); only the merged lambdas in
// app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.util;

import java.util.concurrent.ScheduledFuture;

/** The single queue all of Firestore's work runs on. */
public abstract class AsyncQueue {
    /** What a delayed task is for. */
    public enum TimerId {
        /**
         * Only three of Firestore's timer ids; its enum has more, such as GARBAGE_COLLECTION.
         */
        INDEX_BACKFILL,
        HEALTH_CHECK_TIMEOUT,
        ONLINE_STATE_TIMEOUT
    }

    public abstract DelayedTask enqueueAfterDelay(TimerId timerId, long delayMs, Runnable task);

    public abstract void verifyIsCurrentThread();

    /** A task that runs on the queue after a delay, unless cancelled first. */
    public abstract class DelayedTask {
        public Runnable task;
        public ScheduledFuture scheduledFuture;

        /** The queue this task runs on. */
        public AsyncQueue queue() {
            return AsyncQueue.this;
        }

        public abstract void markDone();
    }
}
