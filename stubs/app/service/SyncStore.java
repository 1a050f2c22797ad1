// Stand-in for Lyft Kronos's SntpResponseCache as the merged sync code (app.service.DispatchTask) names it.
package app.service;

import app.ntp.TimeResponse;

/**
 * Keeps the last accepted SNTP answer in memory.
 */
public final class SyncStore {
    private volatile TimeResponse response;

    public final void save(TimeResponse response) {
        this.response = response;
    }

    public final TimeResponse get() {
        return response;
    }
}
