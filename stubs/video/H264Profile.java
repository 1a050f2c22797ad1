// Stand-in for the RTMP library's ProfileIop (the profile compatibility byte of the AVC sequence header); the
// library is not served by any registry.
package video;

/**
 * Profile compatibility flags written into the AVCDecoderConfigurationRecord.
 */
public enum H264Profile {
    BASELINE(0x00),
    CONSTRAINED(0xC0);

    public final int value;

    H264Profile(int value) {
        this.value = value;
    }
}
