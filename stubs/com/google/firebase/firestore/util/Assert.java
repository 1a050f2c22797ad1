// Stand-in for Cloud Firestore's internal Assert (not served by any registry); only the merged lambdas in the hub
// files (MultiCallback, DispatchTask) name it.
package com.google.firebase.firestore.util;

/** Internal consistency checks. */
public final class Assert {
    private Assert() {}

    /** Fails with an assertion error carrying the formatted message when the condition is false. */
    public static void hardAssert(boolean condition, String messageFormat, Object... args) {
        if (!condition) {
            throw new AssertionError("INTERNAL ASSERTION FAILED: " + String.format(messageFormat, args));
        }
    }
}
