// Stand-in for the RTMP library's AudioPacketCallback (rtmp.RtmpSender implements it); the library is not served by
// any registry. The first commit names it app.flv.PacketSink and commands.PacketSink.
package app.flv;

import app.packets.RtmpAudioPacket;

/**
 * Receives the FLV audio packets AudioPacketHeader makes.
 */
public interface PacketSink {
    void onAudioFrameCreated(RtmpAudioPacket packet);
}
