// Stand-in for Firebase Remote Config's internal ConfigFetchHandler (not served by any registry); only the merged
// lambda in app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.remoteconfig.internal;

/** Fetches config values from the backend, backing off after throttled fetches. */
public abstract class ConfigFetchHandler {
    /** Minutes to wait after each throttled fetch in a row. */
    public static final int[] BACKOFF_TIME_DURATIONS_IN_MINUTES = {2, 4, 8, 16, 32, 64, 128, 256};

    /** The answer of one fetch. */
    public abstract static class FetchResponse {
    }
}
