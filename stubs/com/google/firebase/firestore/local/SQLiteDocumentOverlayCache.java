// Stand-in for Cloud Firestore's internal SQLiteDocumentOverlayCache (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.model.mutation.Overlay;

/** The overlay cache kept in SQLite; overlays are stored as encoded blobs. */
public abstract class SQLiteDocumentOverlayCache implements DocumentOverlayCache {
    /** Decodes one stored overlay. */
    public Overlay decodeOverlay(byte[] rawMutation, int largestBatchId) {
        // Throws here; Firestore parses the bytes into an Overlay.
        throw new UnsupportedOperationException("Cloud Firestore is not in this build");
    }
}
