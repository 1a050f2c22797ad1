// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

/** The exit code of a command: 0 is success, 255 a cancelled command, anything else a failure. */
public class ReturnCode {
    public static final int SUCCESS = 0;
    public static final int CANCEL = 255;

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
