// Stand-in for Lyft Kronos's SntpClient as the merged sync code (app.service.DispatchTask) names it.
package app.service;

import android.os.SystemClock;

import app.clock.Clock;
import app.ntp.TimeResponse;

import com.lyft.kronos.internal.ntp.DatagramFactoryImpl;
import com.lyft.kronos.internal.ntp.DnsResolverImpl;
import com.lyft.kronos.internal.ntp.SntpClient;

import java.io.IOException;

/**
 * Asks one NTP host for the time through Kronos's SntpClient and hands the answer back against
 * the device's boot clock.
 */
public final class SyncOptions {
    private final Clock clock = SystemClock::elapsedRealtime;
    private final SntpClient sntpClient = new SntpClient(new com.lyft.kronos.Clock() {
        @Override
        public long getCurrentTimeMs() {
            return System.currentTimeMillis();
        }

        @Override
        public long getElapsedTimeMs() {
            return clock.elapsedTime();
        }
    }, new DnsResolverImpl(), new DatagramFactoryImpl());

    public final TimeResponse requestTime(long timeout, String host) throws IOException {
        SntpClient.Response response = sntpClient.requestTime(host, timeout);
        long elapsed = clock.elapsedTime();
        return new TimeResponse(response.getCurrentTimeMs() - response.getOffsetMs(), elapsed, response.getOffsetMs(), clock);
    }
}
