// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by any registry), a crash
// report service: a plain stand-in. Custom keys given to crash reports.
package com.google.firebase.crashlytics;

import java.util.LinkedHashMap;
import java.util.Map;

/** A set of custom keys for crash reports. */
public final class CustomKeysAndValues {
    final Map<String, String> keysAndValues;

    CustomKeysAndValues(Builder builder) {
        this.keysAndValues = new LinkedHashMap<>(builder.keysAndValues);
    }

    /** Collects custom keys. */
    public static final class Builder {
        private final Map<String, String> keysAndValues = new LinkedHashMap<>();

        public Builder putString(String key, String value) {
            keysAndValues.put(key, value);
            return this;
        }

        public CustomKeysAndValues build() {
            return new CustomKeysAndValues(this);
        }
    }
}
