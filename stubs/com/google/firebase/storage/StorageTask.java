// Stand-in for Cloud Storage's internal StorageTask (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.storage;

import java.util.HashMap;
import java.util.HashSet;

/** A transfer that runs on Storage's executors and ends in a final state. */
public abstract class StorageTask {
    /** The state changes a user may ask for, by current state. */
    public static final HashMap<Integer, HashSet<Integer>> ValidUserInitiatedStateChanges = new HashMap<>();

    public abstract void run();

    /** Moves a task that stopped running without a final state into one. */
    public void ensureFinalState() {
        // Always throws here; Cloud Storage's own task moves itself into a final state instead.
        throw new UnsupportedOperationException("Cloud Storage is not in this build");
    }
}
