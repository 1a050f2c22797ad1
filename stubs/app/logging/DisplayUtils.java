// Stand-in for the Datadog SDK's InternalLogger.log defaults as app.service.DispatchTask names it.
package app.logging;

import app.access.UserRole;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs a message at an android.util.Log priority (5 is a warning, 6 and up an error).
 */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static void log$default(Logger logger, int priority, UserRole target, Object message, Throwable throwable, int mask) {
        Level level = priority >= 6 ? Level.SEVERE : priority == 5 ? Level.WARNING : Level.INFO;
        logger.log(level, "[" + target + "] " + message, throwable);
    }
}
