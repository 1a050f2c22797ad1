// Stand-in for the img.ly editor SDK's debug helpers (not served by any registry).
package debug;

import android.util.Log;

/** Debug output helpers. */
public final class DebugUtils {
    private DebugUtils() {
    }

    /** The stack trace of the caller, as text. */
    public static String currentStackTrace() {
        return Log.getStackTraceString(new Throwable());
    }
}
