// Stand-in for Cloud Firestore's internal Mutation (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model.mutation;

import com.google.firebase.firestore.model.DocumentKey;

/** A change to one document. */
public abstract class Mutation {
    public abstract DocumentKey getKey();
}
