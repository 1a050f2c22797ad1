// Stand-in for Cloud Firestore's internal Persistence (not served by any registry); only the merged lambdas in
// app/tasks/DispatchTask.java name it.
package com.google.firebase.firestore.local;

import com.google.firebase.firestore.util.Supplier;

/** The local store's storage; operations run in transactions. */
public abstract class Persistence {
    /**
     * Firestore's Persistence declares much more.
     */
    public abstract <T> T runTransaction(String action, Supplier<T> operation);
}
