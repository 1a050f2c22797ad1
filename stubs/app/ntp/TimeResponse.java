// Stand-in for Lyft Kronos's SntpClient.Response as the merged sync code names it.
package app.ntp;

import app.clock.Clock;

/**
 * One SNTP answer: the device time and elapsed time it was taken at, and the server's offset from
 * the device time.
 */
public final class TimeResponse {
    public final long deviceTime;
    public final long deviceElapsed;
    public final long offset;
    public final Clock clock;

    public TimeResponse(long deviceTime, long deviceElapsed, long offset, Clock clock) {
        this.deviceTime = deviceTime;
        this.deviceElapsed = deviceElapsed;
        this.offset = offset;
        this.clock = clock;
    }

    /** Server time now: the answer's time plus what elapsed on the device since. */
    public long currentTime() {
        return deviceTime + offset + (clock.elapsedTime() - deviceElapsed);
    }
}
