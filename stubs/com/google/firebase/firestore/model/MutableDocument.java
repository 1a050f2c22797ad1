// Stand-in for Cloud Firestore's internal MutableDocument (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model;

/** A document whose state the local store may change. */
public final class MutableDocument implements Document {
    private final DocumentKey key;

    private MutableDocument(DocumentKey key) {
        this.key = key;
    }

    /** A document of which nothing is known yet. */
    public static MutableDocument newInvalidDocument(DocumentKey documentKey) {
        // Keeps only the key; Firestore's also holds type, version and data.
        return new MutableDocument(documentKey);
    }

    @Override
    public DocumentKey getKey() {
        return key;
    }
}
