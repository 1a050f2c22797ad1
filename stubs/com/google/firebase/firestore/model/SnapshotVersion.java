// Stand-in for Cloud Firestore's internal SnapshotVersion (not served by any registry); only the merged lambdas in
// app/callbacks/MultiplexCallback.java name it.
package com.google.firebase.firestore.model;

/** A version of the backend's snapshot, in microseconds. */
public final class SnapshotVersion implements Comparable<SnapshotVersion> {
    private final long micros;

    /**
     * Takes microseconds, where Firestore's constructor takes a Timestamp.
     */
    public SnapshotVersion(long micros) {
        this.micros = micros;
    }

    @Override
    public int compareTo(SnapshotVersion other) {
        return Long.compare(micros, other.micros);
    }
}
