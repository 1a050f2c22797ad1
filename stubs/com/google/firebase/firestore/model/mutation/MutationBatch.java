// Stand-in for Cloud Firestore's internal MutationBatch (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.Set;

/** Mutations written together. */
public abstract class MutationBatch {
    public abstract Set<DocumentKey> getKeys();
}
