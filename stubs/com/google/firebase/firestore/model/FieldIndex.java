// Stand-in for Cloud Firestore's internal FieldIndex.IndexOffset (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model;

/** An index over fields of one collection group; only its offset is named. */
public abstract class FieldIndex {
    /** How far an index has been backfilled: read time, then document key, then batch id. */
    public abstract static class IndexOffset implements Comparable<IndexOffset> {
        public abstract SnapshotVersion getReadTime();

        public abstract DocumentKey getDocumentKey();

        public abstract int getLargestBatchId();

        public static IndexOffset create(SnapshotVersion readTime, DocumentKey key, int largestBatchId) {
            // Always throws; Firestore builds the offset.
            throw new UnsupportedOperationException("Cloud Firestore is not in this build");
        }

        public static IndexOffset fromDocument(Document document) {
            // Always throws; Firestore builds the offset.
            throw new UnsupportedOperationException("Cloud Firestore is not in this build");
        }
    }
}
