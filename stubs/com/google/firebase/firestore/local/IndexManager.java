// Stand-in for Cloud Firestore's internal IndexManager (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.FieldIndex.IndexOffset;

/** The client-side field indexes. */
public interface IndexManager {
    /**
     * Four methods only; Firestore's IndexManager declares many more.
     */
    String getNextCollectionGroupToUpdate();

    IndexOffset getMinOffset(String collectionGroup);

    void updateIndexEntries(ImmutableSortedMap<DocumentKey, Document> documents);

    void updateCollectionGroup(String collectionGroup, IndexOffset offset);
}
