// Stand-in for Firebase Crashlytics' internal Logger (not served by any registry); only the merged lambda in
// app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

/** Crashlytics' log, under the tag FirebaseCrashlytics. */
public class Logger {
    private static final Logger DEFAULT_LOGGER = new Logger();

    public static Logger getLogger() {
        return DEFAULT_LOGGER;
    }

    public void d(String text) {
        Log.d("FirebaseCrashlytics", text);
    }

    public void w(String text, Throwable throwable) {
        Log.w("FirebaseCrashlytics", text, throwable);
    }
}
