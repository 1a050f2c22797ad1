// Stand-in for Firebase Sessions' internal EventGDTLogger (not served by any registry); only the merged lambda in
// app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.sessions;

/** Logs session events through the data transport. */
public abstract class EventGDTLogger {
}
