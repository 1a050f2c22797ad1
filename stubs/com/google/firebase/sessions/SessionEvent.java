// Stand-in for Firebase Sessions' internal SessionEvent (not served by any registry); only the merged lambda in
// app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.sessions;

/** One session event sent to the backend. */
public abstract class SessionEvent {
}
