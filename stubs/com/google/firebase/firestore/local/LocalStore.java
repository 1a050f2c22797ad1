// Stand-in for Cloud Firestore's internal LocalStore (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.local;

/** The local store of one client: pending mutations, their overlays and the local view. */
public abstract class LocalStore {
    public MutationQueue mutationQueue;
    public DocumentOverlayCache documentOverlayCache;
    public LocalDocumentsView localDocuments;

    /** Runs one garbage collection in a transaction. */
    public LruGarbageCollector.Results collectGarbage(LruGarbageCollector garbageCollector) {
        // Throws here, unlike Firestore's collectGarbage, which returns the collector's results.
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }
}
