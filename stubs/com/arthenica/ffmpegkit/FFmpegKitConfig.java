// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

/** Settings shared by every command: the global progress callback. */
public class FFmpegKitConfig {
    private static volatile StatisticsCallback statisticsCallback;

    private FFmpegKitConfig() {
    }

    /** Sets (or, with null, clears) the callback that receives the progress of every command. */
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    static void statistics(long sessionId, double time) {
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(new Statistics(sessionId, time));
        }
    }
}
