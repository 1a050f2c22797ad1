// Stand-in for Cloud Firestore's internal MutationQueue (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.mutation.MutationBatch;

import java.util.List;

/** The queue of one user's pending mutation batches. */
public interface MutationQueue {
    /**
     * Four methods only; Firestore's queue declares many more.
     */
    MutationBatch lookupMutationBatch(int batchId);

    List<MutationBatch> getAllMutationBatches();

    void removeMutationBatch(MutationBatch batch);

    void performConsistencyCheck();
}
