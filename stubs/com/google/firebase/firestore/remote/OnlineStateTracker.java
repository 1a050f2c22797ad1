// Stand-in for Cloud Firestore's internal OnlineStateTracker (not served by any registry); only the merged lambda in
// app/tasks/DispatchTask.java names it.
package com.google.firebase.firestore.remote;

import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.util.AsyncQueue;

/** Decides the online state from the watch stream's successes and failures. */
public abstract class OnlineStateTracker {
    public OnlineState state = OnlineState.UNKNOWN;
    public AsyncQueue.DelayedTask onlineStateTimer;

    public abstract void setAndBroadcastState(OnlineState newState);

    public abstract void logClientOfflineWarningIfNecessary(String reason);
}
