// Stand-in for Cloud Firestore's internal DocumentOverlayCache (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt and app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.mutation.Overlay;

import java.util.Map;

/** The overlays that pending mutations lay over documents. */
public interface DocumentOverlayCache {
    /**
     * Two methods only; Firestore's interface declares more.
     */
    Map<DocumentKey, Overlay> getOverlays(String collectionGroup, int sinceBatchId, int count);

    void removeOverlaysForBatchId(int batchId);
}
