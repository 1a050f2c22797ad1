// Stand-in for Cloud Firestore's internal RemoteDocumentCache (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex.IndexOffset;
import com.google.firebase.firestore.model.MutableDocument;

import java.util.Map;

/** The documents as the backend last sent them. */
public interface RemoteDocumentCache {
    /**
     * Three lookups only; Firestore's cache also adds and removes documents.
     */
    MutableDocument get(DocumentKey documentKey);

    Map<DocumentKey, MutableDocument> getAll(Iterable<DocumentKey> documentKeys);

    Map<DocumentKey, MutableDocument> getAll(String collectionGroup, IndexOffset offset, int limit);
}
