// Stand-in for Cloud Firestore's internal OnlineState (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.core;

/** Whether the client thinks the backend can be reached. */
public enum OnlineState {
    UNKNOWN,
    ONLINE,
    OFFLINE
}
