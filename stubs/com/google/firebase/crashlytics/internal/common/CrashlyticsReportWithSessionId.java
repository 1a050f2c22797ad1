// Stand-in for Firebase Crashlytics' internal CrashlyticsReportWithSessionId (not served by any registry); only the
// merged lambda in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.crashlytics.internal.common;

import java.io.File;

/** A crash report of one session and the file it is stored in. */
public abstract class CrashlyticsReportWithSessionId {
    public abstract String getSessionId();

    public abstract File getReportFile();
}
