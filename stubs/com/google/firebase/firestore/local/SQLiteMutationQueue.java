// Stand-in for Cloud Firestore's internal SQLiteMutationQueue (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt, app/callbacks/MultiplexCallback.java and app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.mutation.MutationBatch;

/** The mutation queue kept in SQLite; batches are stored as encoded blobs. */
public abstract class SQLiteMutationQueue implements MutationQueue {
    /** Decodes one stored batch. */
    public MutationBatch decodeInlineMutationBatch(int batchId, byte[] bytes) {
        // Throws here; Firestore parses the bytes into a MutationBatch.
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }
}
