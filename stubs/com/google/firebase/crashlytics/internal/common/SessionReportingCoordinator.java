// Stand-in for Firebase Crashlytics' internal SessionReportingCoordinator (not served by any registry); only the
// merged lambda in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.crashlytics.internal.common;

/** Sends the reports of finished sessions. */
public abstract class SessionReportingCoordinator {
}
