// Stand-in for Cloud Firestore's internal LocalDocumentsResult (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.Map;

/** Documents read locally, with the largest batch id among their overlays. */
public final class LocalDocumentsResult {
    private final int batchId;
    private final ImmutableSortedMap<DocumentKey, Document> documents;

    LocalDocumentsResult(int batchId, ImmutableSortedMap<DocumentKey, Document> documents) {
        this.batchId = batchId;
        this.documents = documents;
    }

    public static LocalDocumentsResult fromOverlayedDocuments(int batchId, Map overlays) {
        // Throws here; Firestore's fromOverlayedDocuments builds the result from the overlaid
        // documents.
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }

    public int getBatchId() {
        return batchId;
    }

    public ImmutableSortedMap<DocumentKey, Document> getDocuments() {
        return documents;
    }
}
