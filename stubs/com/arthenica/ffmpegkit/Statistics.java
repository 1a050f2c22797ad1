// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

/** Progress of a running command: how far into the output it is, in milliseconds. */
public class Statistics {
    private final long sessionId;
    /**
     * The real class also carries frame, size, bitrate and speed.
     */
    private final double time;

    public Statistics(long sessionId, double time) {
        this.sessionId = sessionId;
        this.time = time;
    }

    public long getSessionId() {
        return sessionId;
    }

    public double getTime() {
        return time;
    }
}
