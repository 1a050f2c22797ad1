// Stand-in for Cloud Firestore's internal PatchMutation (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model.mutation;

/** A mutation that changes some fields of a document. */
public abstract class PatchMutation extends Mutation {
}
