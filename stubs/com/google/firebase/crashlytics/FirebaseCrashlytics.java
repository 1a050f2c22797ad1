// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by any registry), a crash
// report service: a plain stand-in that writes what it would report to the Android log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.Map;

/** Writes crash-report keys, the user id, log lines and recorded errors to the Android log. */
public final class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCustomKeys(CustomKeysAndValues keysAndValues) {
        for (Map.Entry<String, String> entry : keysAndValues.keysAndValues.entrySet()) {
            setCustomKey(entry.getKey(), entry.getValue());
        }
    }

    public void setCustomKey(String key, String value) {
        Log.d(TAG, "key " + key + "=" + value);
    }

    public void setUserId(String identifier) {
        Log.d(TAG, "user " + identifier);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void recordException(Throwable throwable) {
        // Only written to the log, and nothing is stored or sent as Crashlytics would.
        Log.e(TAG, "recorded", throwable);
    }
}
