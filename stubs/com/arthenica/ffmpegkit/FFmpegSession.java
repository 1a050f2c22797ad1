// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

/** One finished command: its arguments, exit code and output. */
public class FFmpegSession {
    private final long sessionId;
    private final String[] arguments;
    private final ReturnCode returnCode;
    private final String output;

    FFmpegSession(long sessionId, String[] arguments, ReturnCode returnCode, String output) {
        this.sessionId = sessionId;
        this.arguments = arguments;
        this.returnCode = returnCode;
        this.output = output;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String[] getArguments() {
        return arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    /**
     * Holds only a failure reason, empty on success, not FFmpeg's log output.
     */
    public String getOutput() {
        return output;
    }
}
