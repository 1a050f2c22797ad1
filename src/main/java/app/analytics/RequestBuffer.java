/*
 * Holds an internal logger and an insertion-ordered map of pending entries. The map starts empty,
 * and iterating it follows the order in which entries were added.
 */
package app.analytics;

import app.access.DefaultsProvider;
import kotlin.jvm.internal.Intrinsics;
import app.logging.DefaultConfig;

import java.util.LinkedHashMap;

public final class RequestBuffer {
    public final DefaultsProvider logger;
    public final LinkedHashMap pending;

    public RequestBuffer(DefaultConfig internalLogger) {
        // A null logger is rejected with NullPointerException before any field is set.
        Intrinsics.checkNotNullParameter(internalLogger, "internalLogger");
        this.logger = internalLogger;
        this.pending = new LinkedHashMap();
    }
}
