/*
 * Turns encoded audio and video frames into RTMP packets and writes them to the socket on one
 * background thread. The send and set methods pass raw buffers to the audio header and video
 * packetizer. This object is their callback sink, so their output comes back through
 * onAudioFrameCreated and is added to a bounded queue. start launches the loop that drains the
 * queue through settings and feeds sizes to the clock. stop shuts the loop down and resets both
 * packetizers.
 */
package rtmp;

import app.packets.RtmpAudioPacket;

import video.H264Profile;
import video.Packetizer;
import video.PacketizerCallback;

import app.flv.AudioPacketHeader;
import app.flv.PacketSink;

import timing.SyncClock;

import checker.StreamConfig;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaCodec;
import android.util.Log;

import sockets.FragmentViewModels;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class RtmpSender implements PacketSink, PacketizerCallback {
    public final StreamConfig connectChecker;
    public ExecutorService executor;
    /**
     * Volatile because it is read by the send thread and by the caller's threads.
     */
    public volatile LinkedBlockingQueue frameQueue;
    public volatile boolean running;
    public final StreamMode settings;
    public final AudioPacketHeader audioHeader;
    public boolean enabled;
    public final Packetizer videoPacket;
    public final SyncClock clock;
    public FragmentViewModels socket;

    public RtmpSender(StreamConfig connectCheckerRtmp, StreamMode settings) {
        Intrinsics.checkNotNullParameter(connectCheckerRtmp, "connectCheckerRtmp");
        this.connectChecker = connectCheckerRtmp;
        this.settings = settings;
        this.audioHeader = new AudioPacketHeader(this);
        Packetizer packetizer = new Packetizer();
        packetizer.callback = this;
        packetizer.name = "H264Packet";
        packetizer.buffer = new byte[5];
        packetizer.headerSize = 4;
        packetizer.profile = H264Profile.BASELINE;
        this.videoPacket = packetizer;
        // Holds at most 60 packets; add throws IllegalStateException when full, and both enqueue
        // methods catch it and drop the packet.
        this.frameQueue = new LinkedBlockingQueue(60);
        SyncClock syncClock = new SyncClock(0);
        syncClock.connectChecker = connectCheckerRtmp;
        // The clock's start time is wall-clock time at construction, not the time start is called.
        syncClock.startTime = System.currentTimeMillis();
        this.clock = syncClock;
        this.enabled = true;
    }

    public final void queueFrame(RtmpAudioPacket packet) {
        try {
            // add never blocks; a full queue drops this packet and only logs it.
            frameQueue.add(packet);
        } catch (IllegalStateException e) {
            Log.i("RtmpSender", "Video frame discarded");
        }
    }

    @Override
    public final void onAudioFrameCreated(RtmpAudioPacket packet) {
        try {
            frameQueue.add(packet);
        } catch (IllegalStateException e) {
            Log.i("RtmpSender", "Audio frame discarded");
        }
    }

    public final void setVideoInfo(ByteBuffer sps, ByteBuffer pps) {
        videoPacket.sendVideoInfo(sps, pps);
    }

    public final void setAudioInfo(int sampleRate, boolean stereo) {
        audioHeader.sendAudioInfo(sampleRate, stereo);
    }

    public final void sendVideoFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        // Frames arriving before start or after stop are ignored, because running gates packet
        // creation.
        if (running) {
            videoPacket.createFlvVideoPacket(buffer, info);
        }
    }

    public final void sendAudioFrame(ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (running) {
            audioHeader.createFlvAudioPacket(buffer, info);
        }
    }

    /**
     * The send loop: takes queued packets in order and writes each to the socket. A write error is reported to
     * the connect checker and ends the loop; an interrupt (stop) ends it silently.
     */
    public final void start() {
        executor = Executors.newSingleThreadExecutor();
        running = true;
        executor.execute(() -> {
            while (!Thread.interrupted() && running) {
                try {
                    // The one-second timeout lets the loop re-check running and the interrupt flag
                    // at least once a second, even while no frames arrive.
                    RtmpAudioPacket packet = (RtmpAudioPacket) frameQueue.poll(1, TimeUnit.SECONDS);
                    if (packet == null) {
                        continue;
                    }
                    int size = 0;
                    // The socket is read once per packet. If no socket is set, the packet is
                    // consumed unsent and size stays 0, which is still passed to the clock.
                    FragmentViewModels target = socket;
                    if (target != null) {
                        if (packet.type == RtmpAudioPacket.VIDEO) {
                            size = settings.sendVideoPacket(packet, target);
                        } else {
                            size = settings.sendAudioPacket(packet, target);
                        }
                    }
                    if (enabled) {
                        Log.i("RtmpSender", "wrote " + (packet.type == RtmpAudioPacket.VIDEO ? "Video" : "Audio") + " packet, size " + size);
                    }
                    // Converts bytes to bits; a 1500-byte packet adds 12000.
                    clock.calculateBitrate(size * 8L);
                } catch (Exception e) {
                    // shutdownNow interrupts poll, which throws InterruptedException; that exits
                    // quietly, while any write error is reported once and also ends the loop.
                    if (!(e instanceof InterruptedException)) {
                        connectChecker.notifyError("Error send packet, " + e.getMessage());
                        Log.e("RtmpSender", "send error: ", e);
                    }
                    return;
                }
            }
        });
    }

    /** Stops the send loop and drops what is queued; clear also forgets the SPS and PPS. */
    public final void stop(boolean clear) {
        // Cleared first so the send methods stop producing packets while the executor winds down.
        running = false;
        if (executor != null) {
            executor.shutdownNow();
            try {
                // Waits at most 100 ms; the reference is dropped either way, so a later start
                // creates a fresh executor.
                executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the caller's interrupt flag, which awaitTermination cleared by
                // throwing.
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
        frameQueue.clear();
        audioHeader.reset();
        videoPacket.reset(clear);
    }
}
