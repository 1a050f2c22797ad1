// Stand-in for the Datadog Android SDK (com.datadoghq:dd-sdk-android, not served by any registry), a remote log
// service: a plain stand-in. The SDK is never started here, so it reports itself as not initialized and the app's
// remote logger stays unset.
package com.datadog.android;

import android.util.Log;

/** The SDK's entry point: whether it was started, and how much it writes to the Android log. */
public final class Datadog {
    private Datadog() {
    }

    public static boolean isInitialized() {
        // Always false, since this stub is never initialized.
        return false;
    }

    public static void setVerbosity(int level) {
        Log.d("Datadog", "verbosity " + level);
    }
}
