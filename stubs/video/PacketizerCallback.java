// Stand-in for the RTMP library's VideoPacketCallback (rtmp.RtmpSender implements it with queueFrame); the library
// is not served by any registry.
package video;

import app.packets.RtmpAudioPacket;

/**
 * Receives the FLV video packets Packetizer makes.
 */
public interface PacketizerCallback {
    void queueFrame(RtmpAudioPacket packet);
}
