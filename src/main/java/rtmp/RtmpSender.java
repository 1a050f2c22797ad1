package rtmp;

import packets.RtmpAudioPacket;

import video.H264Profile;
import video.Packetizer;
import video.PacketizerCallback;

import commands.AudioPacketHeader;
import commands.PacketSink;

import timing.SyncClock;

import checker.StreamConfig;

import common.Intrinsics;

import android.util.Log;

import sockets.FragmentViewModels;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;

public final class RtmpSender implements PacketSink, PacketizerCallback {
    public final StreamConfig connectChecker;
    public ExecutorService executor;
    public volatile LinkedBlockingQueue frameQueue;
    public volatile boolean running;
    public final StreamMode settings;
    public final AudioPacketHeader commandsHandler;
    public boolean enabled;
    public final Packetizer videoPacket;
    public final SyncClock clock;
    public FragmentViewModels socket;

    public RtmpSender(StreamConfig connectCheckerRtmp, StreamMode settings) {
        Intrinsics.checkNotNullParameter(connectCheckerRtmp, "connectCheckerRtmp");
        this.connectChecker = connectCheckerRtmp;
        this.settings = settings;
        this.commandsHandler = new AudioPacketHeader(this);
        Packetizer packetizer = new Packetizer();
        packetizer.callback = this;
        packetizer.name = "H264Packet";
        packetizer.buffer = new byte[5];
        packetizer.headerSize = 4;
        packetizer.profile = H264Profile.BASELINE;
        this.videoPacket = packetizer;
        // The queue holds at most 60 frames. Adding to a full queue throws, and queueFrame turns
        // that into a dropped frame.
        this.frameQueue = new LinkedBlockingQueue(60);
        SyncClock syncClock = new SyncClock(0);
        syncClock.connectChecker = connectCheckerRtmp;
        // Clock time counts from when this sender is created.
        syncClock.startTime = System.currentTimeMillis();
        this.clock = syncClock;
        this.enabled = true;
    }

    /**
     * This never blocks. When the queue is full, the packet is dropped and logged instead of
     * waited on.
     */
    public final void queueFrame(RtmpAudioPacket packet) {
        try {
            frameQueue.add(packet);
        } catch (IllegalStateException e) {
            Log.i("RtmpSender", "Video frame discarded");
        }
    }
}
