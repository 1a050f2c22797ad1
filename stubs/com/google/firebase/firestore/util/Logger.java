// Stand-in for Cloud Firestore's internal Logger (not served by any registry); only the merged lambdas in the hub
// files (MultiCallback, MultiplexCallback, DispatchTask) name it.
package com.google.firebase.firestore.util;

import android.util.Log;

/** Debug logging of the store's internals. */
public final class Logger {
    private Logger() {}

    public static void debug(String tag, String toLog, Object... values) {
        // Logs always; Firestore's logs debug only after it is enabled.
        Log.d("Firestore", String.format("(24.11.1) [%s]: ", tag) + String.format(toLog, values));
    }
}
