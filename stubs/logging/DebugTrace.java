// Stand-in for the img.ly editor SDK's debug log (not served by any registry).
package logging;

import android.util.Log;

/** Debug log lines of the editor's GL setup. */
public final class DebugTrace {
    private DebugTrace() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
