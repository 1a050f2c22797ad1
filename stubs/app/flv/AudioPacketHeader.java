// Stand-in for the RTMP library's AacPacket (FLV AAC packetizer); the library is not served by any registry. The
// first commit names it app.flv.AudioPacketHeader and commands.AudioPacketHeader; AacAudioEncoder.writeAudioFrame
// holds an inlined copy of createFlvAudioPacket and reads these fields, so both make the same bytes.
package app.flv;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import app.packets.RtmpAudioPacket;

/**
 * Turns raw AAC frames into FLV audio tag bodies: a 2-byte tag header (AAC, rate, 16 bit, channels; packet type),
 * first an AAC sequence header, then the raw frames.
 */
public final class AudioPacketHeader {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025,
            8000, 7350};

    public final byte[] header = new byte[2];
    public final PacketSink sink;
    public boolean stereo = true;
    public int sampleRate = 44100;
    /** FLV sound size code: 1 = 16-bit samples. */
    public int soundSize = 1;
    /** AAC audio object type: 2 = AAC LC. */
    public int objectType = 2;
    public boolean configSent = false;

    public AudioPacketHeader(PacketSink sink) {
        this.sink = sink;
    }

    public void sendAudioInfo(int sampleRate, boolean stereo) {
        this.sampleRate = sampleRate;
        this.stereo = stereo;
    }

    public void createFlvAudioPacket(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        int soundType = stereo ? 1 : 0;
        int rateCode = sampleRate != 5500 ? sampleRate != 11025 ? sampleRate != 22050 ? 3 : 2 : 1 : 0;
        header[0] = (byte) (0xA0 | rateCode << 2 | soundSize << 1 | soundType);
        byte[] packet;
        if (!configSent) {
            int channels = stereo ? 2 : 1;
            int rateIndex = 4;
            for (int i = 0; i < RATES.length; i++) {
                if (RATES[i] == sampleRate) {
                    rateIndex = i;
                }
            }
            int packetLength = 9 + header.length;
            packet = new byte[packetLength];
            header[1] = 0;
            int offset = header.length;
            // AudioSpecificConfig, then the ADTS header bytes the first commit's copy sends after it.
            packet[offset] = (byte) (objectType << 3 | rateIndex >> 1);
            packet[offset + 1] = (byte) ((rateIndex << 7 & 0x80) + (channels << 3 & 0x78));
            packet[offset + 2] = -1;
            packet[offset + 3] = -7;
            packet[offset + 4] = (byte) (objectType - 1 << 6 | rateIndex << 2);
            packet[offset + 5] = (byte) ((channels & 3) << 6 | packetLength >> 11);
            packet[offset + 6] = (byte) ((packetLength & 0x7ff) >> 3);
            packet[offset + 7] = (byte) (((packetLength & 7) << 5) + 31);
            packet[offset + 8] = -4;
            configSent = true;
        } else {
            header[1] = 1;
            int size = info.size - info.offset;
            packet = new byte[header.length + size];
            buffer.position(info.offset);
            buffer.get(packet, header.length, size);
        }
        System.arraycopy(header, 0, packet, 0, header.length);
        sink.onAudioFrameCreated(new RtmpAudioPacket(packet, info.presentationTimeUs / 1000, packet.length,
                RtmpAudioPacket.AUDIO));
    }

    /** The next frame starts with the sequence header again (a new connection). */
    public void reset() {
        configSent = false;
    }
}
