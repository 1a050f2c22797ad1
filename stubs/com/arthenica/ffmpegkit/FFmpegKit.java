// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs commands. The one command the app runs is a stream-copy cut: "-ss START -to END -i INPUT
 * [-c copy] [-y] OUTPUT" (times as [HH:]MM:SS[.mmm] or seconds). It is done with MediaExtractor and
 * MediaMuxer: the audio and video tracks of the input from the key frame at or before START up to END
 * are copied into an MP4 output, their times made to start at zero. Progress goes to
 * {@link FFmpegKitConfig#enableStatisticsCallback}. Exit code 0 on success, 255 when cancelled, 1
 * otherwise (the reason is the session's output).
 */
public class FFmpegKit {
    private static final AtomicLong SESSION_IDS = new AtomicLong();
    private static volatile boolean cancelled;

    private FFmpegKit() {
    }

    /** Runs a command given as one string, its arguments split on spaces. */
    public static FFmpegSession execute(String command) {
        // Splits on whitespace only, unlike ffmpeg-kit, which keeps a quoted argument together, so
        // a path holding a space breaks into several arguments here.
        return executeWithArguments(command.trim().split("\\s+"));
    }

    public static FFmpegSession executeWithArguments(String[] arguments) {
        long sessionId = SESSION_IDS.incrementAndGet();
        cancelled = false;
        String input = argumentAfter(arguments, "-i");
        String output = arguments.length > 0 ? arguments[arguments.length - 1] : null;
        if (input == null || output == null || output.equals(input)) {
            return new FFmpegSession(sessionId, arguments, new ReturnCode(1), "No input or output file");
        }
        try {
            long startUs = parseTime(argumentAfter(arguments, "-ss"), 0L);
            long endUs = parseTime(argumentAfter(arguments, "-to"), Long.MAX_VALUE);
            File target = new File(output);
            // An existing output is always deleted, with or without -y, whereas FFmpeg without -y
            // does not overwrite it.
            if (target.exists() && !target.delete()) {
                return new FFmpegSession(sessionId, arguments, new ReturnCode(1), "Can't replace " + output);
            }
            boolean done = cut(sessionId, input, output, startUs, endUs);
            if (!done) {
                target.delete();
                return new FFmpegSession(sessionId, arguments, new ReturnCode(ReturnCode.CANCEL), "Cancelled");
            }
            return new FFmpegSession(sessionId, arguments, new ReturnCode(ReturnCode.SUCCESS), "");
        } catch (IOException | RuntimeException e) {
            new File(output).delete();
            return new FFmpegSession(sessionId, arguments, new ReturnCode(1), String.valueOf(e));
        }
    }

    /** Stops the running command; it ends with exit code 255. */
    public static void cancel() {
        cancelled = true;
    }

    static String argumentAfter(String[] arguments, String name) {
        for (int i = 0; i < arguments.length - 1; i++) {
            if (name.equals(arguments[i])) {
                return arguments[i + 1];
            }
        }
        return null;
    }

    /** [HH:]MM:SS[.mmm] or plain seconds, in microseconds; null gives the default. */
    static long parseTime(String text, long defaultUs) {
        if (text == null) {
            return defaultUs;
        }
        double seconds = 0;
        for (String part : text.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (long) (seconds * 1_000_000L);
    }

    @SuppressLint("WrongConstant")
    private static boolean cut(long sessionId, String input, String output, long startUs, long endUs) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(input);
            // Every command is run as a stream-copy cut into an MP4 container, whatever the
            // output's extension and regardless of any codec, map or filter arguments, which real
            // FFmpeg would apply.
            muxer = new MediaMuxer(output, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            int[] outTracks = new int[trackCount];
            int bufferSize = 1 << 20;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                outTracks[i] = -1;
                if (mime != null && (mime.startsWith("video/") || mime.startsWith("audio/"))) {
                    extractor.selectTrack(i);
                    outTracks[i] = muxer.addTrack(format);
                    if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                        bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                    }
                }
            }
            muxer.start();
            extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while (true) {
                if (cancelled) {
                    return false;
                }
                int size = extractor.readSampleData(buffer, 0);
                long timeUs = extractor.getSampleTime();
                if (size < 0 || timeUs < 0 || timeUs > endUs) {
                    break;
                }
                int track = outTracks[extractor.getSampleTrackIndex()];
                if (track >= 0) {
                    if (firstUs < 0) {
                        firstUs = timeUs;
                    }
                    info.set(0, size, Math.max(0, timeUs - firstUs), extractor.getSampleFlags());
                    muxer.writeSampleData(track, buffer, info);
                    FFmpegKitConfig.statistics(sessionId, (timeUs - firstUs) / 1000.0);
                }
                extractor.advance();
            }
            if (firstUs < 0) {
                throw new IOException(String.format(Locale.ROOT, "Nothing between %d and %d us in %s", startUs, endUs, input));
            }
            return true;
        } finally {
            extractor.release();
            if (muxer != null) {
                try {
                    muxer.stop();
                } catch (IllegalStateException ignored) {
                    // never started, or nothing written
                }
                muxer.release();
            }
        }
    }
}
