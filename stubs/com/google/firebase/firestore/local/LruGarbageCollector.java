// Stand-in for Cloud Firestore's internal LruGarbageCollector (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.local;

/** Removes the least recently used documents and targets from the cache. */
public abstract class LruGarbageCollector {
    /** What one collection removed. */
    public abstract static class Results {
    }

    /** Runs the collection again and again on the queue. */
    public class GCScheduler {
        public LocalStore localStore;
        public boolean hasRun;

        /** The collector this scheduler runs. */
        public LruGarbageCollector garbageCollector() {
            return LruGarbageCollector.this;
        }

        public void scheduleGC() {
            // Throws here; Firestore's scheduleGC queues a delayed collection.
            throw new UnsupportedOperationException("Cloud Firestore is not in this build");
        }
    }
}
