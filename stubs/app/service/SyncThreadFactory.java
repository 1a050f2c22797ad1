// Stand-in for Lyft Kronos's SntpServiceImpl executor thread factory as app.service.SyncService names it.
package app.service;

import java.util.concurrent.ThreadFactory;

/**
 * Names the sync thread "kronos-android".
 */
public final class SyncThreadFactory implements ThreadFactory {
    public static final SyncThreadFactory FACTORY = new SyncThreadFactory();

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "kronos-android");
    }
}
