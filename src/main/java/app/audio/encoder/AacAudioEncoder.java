/*
 * Encodes PCM audio frames to AAC with a MediaCodec encoder and sends each encoded buffer to a
 * local recording, a live RTMP stream, or both. Frames arrive through onResult into the inherited
 * frameQueue, and takeFrame blocks to hand them out. Each frame is stamped by
 * computePresentationTime, and clampTimestamp keeps output timestamps from going backwards.
 * startEncoder must run first: it releases any old codec, calls prepare to create and configure a
 * new one, and only then sets running, so onResult drops frames until the codec is started.
 * writeAudioFrame builds FLV audio tags, sending an AAC sequence header once before any raw
 * frames.
 */
package app.audio.encoder;

import app.encoding.BaseEncoder;
import app.encoding.FrameBuffer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import kotlin.collections.ArraysKt;

import app.flv.AudioPacketHeader;
import app.flv.PacketSink;

import app.packets.RtmpAudioPacket;

import app.stream2.LiveStreamView;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.view.OpenGlViewBase;

import rtmp.RtmpSender;
import rtmp.StreamController;

import app.record.RecordingState;

import app.util.ClassUtils;

import tasks.callbacks.ResultCallback;

public final class AacAudioEncoder extends BaseEncoder implements ResultCallback {
    public final OpenGlViewBase owner;
    /**
     * Defaults below are used only until prepare overwrites them; startEncoder passes the current
     * values back into prepare.
     */
    public int bitrate = 65536;
    public int sampleRate = 32000;
    public int maxInputSize = 0;
    public boolean stereo = true;
    /**
     * Running total of frame.size values since the last reset. The sample clock divides it by 2
     * bytes per sample per channel.
     */
    public long samplesWritten = 0L;
    /**
     * When true, timestamps come from the amount of audio already fed in rather than from the
     * system clock.
     */
    public boolean useSampleClock = false;

    public AacAudioEncoder(OpenGlViewBase owner) {
        this.owner = owner;
        tag = "AudioEncoder";
    }

    @Override
    public final void onResult(FrameBuffer frame) {
        // Drops the frame if the encoder is not running or the bounded queue refuses it, so the
        // producer never blocks here.
        if (running && !frameQueue.offer(frame)) {
            Log.i(tag, "frame discarded");
        }
    }

    @Override
    public final long computePresentationTime(FrameBuffer frame, long startTs) {
        if (useSampleClock) {
            int channels = stereo ? 2 : 1;
            // The timestamp is taken before this frame's size is added, so it marks the frame's
            // start. Example: stereo at 32000 Hz with 128000 written gives 128000*1000000/4/32000
            // = 1000000 µs, one second.
            long pts = samplesWritten * 1000000L / (2 * channels) / sampleRate;
            samplesWritten += frame.size;
            return pts;
        } else {
            // Wall-clock microseconds elapsed since startTs, which must be in microseconds too.
            return (System.nanoTime() / 1000) - startTs;
        }
    }

    @Override
    public final void clampTimestamp(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Keeps output timestamps non-decreasing. Example: with lastTimestamp 5000 and an incoming
        // 4000, the buffer is stamped 5000 and lastTimestamp stays at 5000.
        if (lastTimestamp > info.presentationTimeUs) {
            info.presentationTimeUs = lastTimestamp;
        } else {
            lastTimestamp = info.presentationTimeUs;
        }
    }

    @Override
    public final void onFormatChanged(MediaFormat mediaFormat) {
        // Publishes the encoder's output format to the shared recording state and clears its
        // waiting flag.
        RecordingState record = owner.recording;
        record.audioFormat = mediaFormat;
        record.awaitingAudioFormat = false;
    }

    @Override
    public final FrameBuffer takeFrame() throws InterruptedException {
        return frameQueue.take();
    }

    @Override
    public final void startEncoder() {
        // Releases any earlier codec first so a restart builds a fresh one from the stored
        // settings.
        release(false);
        if (!prepare(bitrate, sampleRate, maxInputSize, stereo)) {
            return;
        }
        // The flag is cleared here; running is set only after codec.start so onResult begins
        // queueing once the codec can take input.
        setStarted(false);
        codec.start();
        running = true;
    }

    @Override
    public final void writeAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        RecordingState record = owner.recording;
        // Writes to the muxer only while the recording state is 3. The fields are copied into the
        // recording's own BufferInfo, and write errors are logged rather than thrown.
        if (record.state == 3) {
            MediaCodec.BufferInfo localInfo = record.bufferInfo;
            localInfo.flags = info.flags;
            localInfo.offset = info.offset;
            localInfo.size = info.size;
            localInfo.presentationTimeUs = info.presentationTimeUs;
            try {
                record.muxer.writeSampleData(record.trackIndex, buffer, localInfo);
            } catch (IllegalStateException | IllegalArgumentException e) {
                Log.i("AndroidRecordController", "Write error", e);
            }
        }

        if (owner.streaming) {
            // When streaming, owner must be a LiveStreamView or this cast throws.
            StreamController streamer = ((LiveStreamView) owner).streamer;
            if (!streamer.writer.audioDisabled) {
                RtmpSender sender = streamer.sender;
                if (sender.running) {
                    AudioPacketHeader audioHeader = sender.audioHeader;
                    // FLV audio tag header: AAC format, rate, size and channel type
                    byte[] header = audioHeader.header;
                    int soundType = audioHeader.stereo ? 1 : 0;
                    header[0] = (byte) soundType;
                    // Builds the tag header byte step by step. Example: stereo (1), soundSize 1
                    // gives 2|1 = 3.
                    byte withSize = header[0] = (byte) ((byte) (audioHeader.soundSize << 1) | soundType);
                    int rate = audioHeader.sampleRate;
                    // Rates 5500, 11025 and 22050 map to 0, 1 and 2, and every other rate maps to
                    // 3. The code shifts that code left by 2 and ORs in 160. Example: 44100 with
                    // the 3 above gives 12|3 = 15, then 15|160 = 175.
                    header[0] = (byte) ((header[0] = (byte) ((byte) ((rate != 5500 ? rate != 11025 ? rate != 22050 ? 3 : 2 : 1
                            : 0) << 2) | withSize)) | (byte) 160);
                    byte[] packet;
                    // Sent once: header[1] = 0, then the config bytes. The encoded buffer passed
                    // in is not copied into this packet.
                    if (!audioHeader.configSent) {
                        // first packet carries the AAC sequence header
                        int objectType = audioHeader.objectType;
                        int channels;
                        if (soundType != 0) {
                            channels = 2;
                        } else {
                            channels = 1;
                        }
                        int[] rates = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000,
                                7350};
                        int packetLength = 9 + header.length;
                        packet = new byte[packetLength];
                        header[1] = 0;
                        int length = header.length;
                        // Unknown rates fall back to index 4. Example: 44100 is at index 4, and
                        // 50000 is not found, so it also becomes 4.
                        int rateIndex = ArraysKt.indexOf(rates, rate);
                        if (rateIndex == -1) {
                            rateIndex = 4;
                        }
                        // Two bytes hold object type, rate index and channel count. Example:
                        // object type 2, index 4, stereo gives 2<<3|4>>1 = 18, then
                        // (4<<7&0x80)+(2<<3&0x78) = 0+16 = 16.
                        packet[length] = (byte) (objectType << 3 | rateIndex >> 1);
                        packet[length + 1] = (byte) ((rateIndex << 7 & 0x80) + (channels << 3 & 0x78));
                        int foundIndex = ArraysKt.indexOf(rates, rate);
                        int adtsRateIndex = foundIndex == -1 ? 4 : foundIndex;
                        packet[length + 2] = -1;
                        packet[length + 3] = -7;
                        // The remaining bytes pack object type minus one, rate index, channels and
                        // the total packetLength spread over three bytes.
                        packet[4 + length] = (byte) (objectType - 1 << 6 | adtsRateIndex << 2);
                        packet[length + 5] = (byte) ((channels & 3) << 6 | packetLength >> 11);
                        packet[length + 6] = (byte) ((packetLength & 0x7ff) >> 3);
                        packet[length + 7] = (byte) ((byte) ((packetLength & 7) << 5) + 31);
                        length += 8;
                        packet[length] = -4;
                        audioHeader.configSent = true;
                    } else {
                        // Raw frames use header[1] = 1 and copy info.size - info.offset bytes from
                        // the buffer's current position after the header.
                        header[1] = 1;
                        int size = info.size - info.offset;
                        packet = new byte[header.length + size];
                        buffer.get(packet, header.length, size);
                    }
                    byte[] headerBytes = audioHeader.header;
                    // The header bytes built above are copied into the front of whichever packet
                    // was made.
                    System.arraycopy(headerBytes, 0, packet, 0, headerBytes.length);
                    // RTMP timestamps are milliseconds, so the microsecond presentation time is
                    // divided by 1000.
                    long timestamp = info.presentationTimeUs / 1000;
                    PacketSink sink = audioHeader.sink;
                    RtmpAudioPacket audioPacket = new RtmpAudioPacket(packet, timestamp, packet.length, 1);
                    // The sink must be an RtmpSender. Queue.add throws IllegalStateException when
                    // the queue is full, and the packet is then dropped with a log.
                    RtmpSender target = (RtmpSender) sink;
                    try {
                        target.frameQueue.add(audioPacket);
                    } catch (IllegalStateException e) {
                        Log.i("RtmpSender", "Audio frame discarded");
                    }
                }
            }
        }
    }

    @Override
    public final void reset() {
        // Restarts the sample clock so the next computePresentationTime returns 0 in sample-clock
        // mode.
        samplesWritten = 0L;
        Log.i(tag, "stopped");
    }

    public final MediaCodecInfo findEncoder() {
        int mode = this.mode;
        ArrayList list;
        // Mode 3 takes hardware encoders only and mode 2 software only. Any other mode lists
        // hardware before software, so the first hardware match wins.
        if (mode == 3) {
            list = ClassUtils.getHardwareEncoders("audio/mp4a-latm", false);
        } else if (mode == 2) {
            list = ClassUtils.getSoftwareEncoders("audio/mp4a-latm", false);
        } else {
            ArrayList list2 = new ArrayList();
            list2.addAll(ClassUtils.getHardwareEncoders("audio/mp4a-latm", false));
            list2.addAll(ClassUtils.getSoftwareEncoders("audio/mp4a-latm", false));
            list = list2;
        }
        Log.i(tag, list.size() + " encoders found");
        // An empty list returns null, which prepare treats as failure.
        if (list.isEmpty()) return null;
        return (MediaCodecInfo) list.get(0);
    }

    public final boolean prepare(int selectedBitrate, int selectedSampleRate, int maxInputSize, boolean isStereo) {
        // Settings are stored before any codec work, so they persist even when creation fails.
        this.bitrate = selectedBitrate;
        this.sampleRate = selectedSampleRate;
        this.maxInputSize = maxInputSize;
        this.stereo = isStereo;
        try {
            MediaCodecInfo selectedEncoder = findEncoder();
            if (selectedEncoder != null) {
                Log.i(tag, "Encoder selected " + selectedEncoder.getName());
                codec = MediaCodec.createByCodecName(selectedEncoder.getName());
                MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", selectedSampleRate, isStereo ? 2 : 1);
                audioFormat.setInteger("bitrate", selectedBitrate);
                audioFormat.setInteger("max-input-size", maxInputSize);
                // The codec is configured with the AAC LC profile but not started; startEncoder
                // starts it.
                audioFormat.setInteger("aac-profile", MediaCodecInfo.CodecProfileLevel.AACObjectLC);
                initBuffers();
                codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                running = false;
                Log.i(tag, "prepared");
                return true;
            } else {
                Log.e(tag, "Valid encoder not found");
                return false;
            }
        } catch (Exception e) {
            Log.e(tag, "Create AudioEncoder failed.", e);
            // Any failure during creation or configuration releases the codec and reports false
            // instead of throwing.
            release(true);
            return false;
        }
    }

    public final void setStarted(boolean started) {
        this.started = started;
        // Logs "started" whatever value is passed.
        Log.i(tag, "started");
    }
}
