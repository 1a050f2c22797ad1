// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, native FFmpeg; not served by any registry): the commands the app
// runs, done with the platform media classes instead of FFmpeg (see FFmpegKit and FFprobeKit in this folder).
package com.arthenica.ffmpegkit;

/** One finished probe: its exit code and, on success, the media information. */
public class MediaInformationSession {
    private final String[] arguments;
    private final ReturnCode returnCode;
    private final MediaInformation mediaInformation;

    MediaInformationSession(String[] arguments, ReturnCode returnCode, MediaInformation mediaInformation) {
        this.arguments = arguments;
        this.returnCode = returnCode;
        this.mediaInformation = mediaInformation;
    }

    public String[] getArguments() {
        return arguments;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public MediaInformation getMediaInformation() {
        return mediaInformation;
    }
}
