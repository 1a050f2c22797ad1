// Stand-in for the Datadog Android SDK's logger (com.datadoghq:dd-sdk-android-logs, not served by any registry), a
// remote log service: a plain stand-in that writes to the Android log instead of sending.
package com.datadog.android.log;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/** A remote logger; the attributes it would attach to every log are kept and written to the Android log. */
public final class Logger {
    private final Map<String, String> attributes = new LinkedHashMap<>();

    private Logger() {
    }

    public void addAttribute(String key, String value) {
        // Only stored and printed, and nothing is ever sent with it.
        attributes.put(key, value);
        Log.d("Datadog", "attribute " + key + "=" + value);
    }

    /** Builds a logger. */
    public static final class Builder {
        public Logger build() {
            return new Logger();
        }
    }
}
