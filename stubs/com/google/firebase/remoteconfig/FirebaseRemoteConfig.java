// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by any registry): values kept
// in this process. Nothing is fetched from a server, so the app's in-code defaults are the values it reads.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** The defaults set by the app, read back by key. */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        // Merges into earlier defaults; Firebase replaces them all with the new map.
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Kept but never read; Firebase applies these to its fetches.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Nothing newer than the defaults is activated: the task's result is false, as when no new values came. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    /** The value of the key as a string; "" when the key has none, as the real client answers. */
    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
