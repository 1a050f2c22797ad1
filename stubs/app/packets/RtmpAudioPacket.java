// Stand-in for the RTMP library's FlvPacket (one FLV audio or video tag body with its timestamp); the library is not
// served by any registry. The first commit names it app.packets.RtmpAudioPacket (AacAudioEncoder) and
// packets.RtmpAudioPacket (RtmpSender), for audio and video alike.
package app.packets;

/**
 * An FLV tag body ready to send: buffer[0, length), timeStamp in milliseconds, type AUDIO or VIDEO.
 */
public final class RtmpAudioPacket {
    /** Type codes as the first commit passes them (AacAudioEncoder passes 1 for audio). */
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;

    public final byte[] buffer;
    public final long timeStamp;
    public final int length;
    public final int type;

    public RtmpAudioPacket(byte[] buffer, long timeStamp, int length, int type) {
        this.buffer = buffer;
        this.timeStamp = timeStamp;
        this.length = length;
        this.type = type;
    }
}
