// Stand-in for Cloud Firestore's internal Document (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model;

/** A document as the local store sees it. */
public interface Document {
    DocumentKey getKey();
}
