// Stand-in for Cloud Firestore's internal IndexBackfiller (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java and app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.firestore.util.Supplier;

import java.util.concurrent.TimeUnit;

/** Writes the client-side index entries of documents, a bounded number per run. */
public abstract class IndexBackfiller {
    public static final long REGULAR_BACKFILL_DELAY_MS = TimeUnit.MINUTES.toMillis(1);

    public Persistence persistence;
    public Supplier<IndexManager> indexManagerOfCurrentUser;
    public Supplier<LocalDocumentsView> localDocumentsViewOfCurrentUser;
    public int maxDocumentsToProcess = 50;

    /** Runs the backfill again and again on the queue. */
    public class Scheduler {
        /**
         * No start() or stop() here; Firestore's Scheduler has both, and its backfiller a
         * backfill().
         */
        public boolean hasRun;
        public AsyncQueue.DelayedTask backfillTask;
        public AsyncQueue asyncQueue;

        /** The backfiller this scheduler runs. */
        public IndexBackfiller backfiller() {
            return IndexBackfiller.this;
        }
    }
}
