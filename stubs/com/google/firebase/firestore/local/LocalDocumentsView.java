// Stand-in for Cloud Firestore's internal LocalDocumentsView (not served by any registry); only the merged lambdas in
// app/activityresult/MultiCallback.kt, app/callbacks/MultiplexCallback.java and app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.database.collection.ImmutableSortedMap;
import com.google.firebase.firestore.model.Document;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.model.mutation.Overlay;

import java.util.Map;
import java.util.Set;

/** The local view of documents: remote documents with the pending mutations laid over them. */
public class LocalDocumentsView {
    public RemoteDocumentCache remoteDocumentCache;
    public MutationQueue mutationQueue;
    public DocumentOverlayCache documentOverlayCache;
    public IndexManager indexManager;

    public LocalDocumentsView(RemoteDocumentCache remoteDocumentCache, MutationQueue mutationQueue,
            DocumentOverlayCache documentOverlayCache, IndexManager indexManager) {
        this.remoteDocumentCache = remoteDocumentCache;
        this.mutationQueue = mutationQueue;
        this.documentOverlayCache = documentOverlayCache;
        this.indexManager = indexManager;
    }

    /**
     * Every method below throws here; Firestore's view reads the remote documents and lays the
     * pending mutations over them.
     */
    public ImmutableSortedMap<DocumentKey, Document> getDocuments(Iterable<DocumentKey> keys) {
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }

    public void recalculateAndSaveOverlays(Map<DocumentKey, MutableDocument> docs) {
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }

    public void populateOverlays(Map<DocumentKey, Overlay> overlays, Set<DocumentKey> keys) {
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }

    public Map computeViews(Map<DocumentKey, MutableDocument> docs, Map<DocumentKey, Overlay> overlays,
            Set<DocumentKey> existenceStateChanged) {
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }
}
