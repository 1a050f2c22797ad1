// Stand-in for Cloud Firestore's internal Overlay (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.firestore.model.DocumentKey;

/** The mutation a pending batch lays over a document. */
public abstract class Overlay {
    public abstract int getLargestBatchId();

    public abstract Mutation getMutation();

    public DocumentKey getKey() {
        return getMutation().getKey();
    }
}
