// Stand-in for the RTMP library's BitrateManager (bits sent per second, reported to the connect checker); the library
// is not served by any registry. rtmp.RtmpSender builds it as SyncClock(0) and sets its fields.
package timing;

import checker.StreamConfig;

/**
 * Adds up the bits sent and reports them about once a second.
 */
public final class SyncClock {
    public StreamConfig connectChecker;
    public long startTime;
    public long bitrate;

    public SyncClock(long bitrate) {
        this.bitrate = bitrate;
    }

    public void calculateBitrate(long size) {
        bitrate += size;
        long now = System.currentTimeMillis();
        long elapsed = now - startTime;
        if (elapsed >= 1000) {
            connectChecker.onNewBitrate(bitrate * 1000 / elapsed);
            startTime = now;
            bitrate = 0;
        }
    }
}
