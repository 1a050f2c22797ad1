// Stand-in for Firebase Crashlytics' internal Utils (not served by any registry); only the merged lambda in
// app/callbacks/MultiplexCallback.java names it.
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Crashlytics' helpers; only the executor that runs task continuations while a caller waits is named. */
public final class Utils {
    public static final ExecutorService TASK_CONTINUATION_EXECUTOR_SERVICE = Executors.newSingleThreadExecutor();

    private Utils() {}
}
