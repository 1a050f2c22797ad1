// Stand-in for Cloud Firestore's internal ExponentialBackoff (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.util;

/** The growing delay between retries of a stream. */
public abstract class ExponentialBackoff {
    /** Starts again from the shortest delay. */
    public abstract void reset();
}
