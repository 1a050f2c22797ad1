// Stand-in for the Datadog SDK's Kronos sync listener as the merged sync code (app.service.DispatchTask) names it.
package app.sync;

import java.util.logging.Logger;

/**
 * Reports failed NTP hosts to its logger.
 */
public final class SyncTracker {
    public final Logger logger;

    public SyncTracker(Logger logger) {
        this.logger = logger;
    }
}
