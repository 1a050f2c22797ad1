// Stand-in for the RTMP library's RtmpCamera2 (the camera base publishing over RTMP); the library is not served by
// any registry. It hands the device stand-in's frames to the in-tree RTMP client (rtmp/StreamController).
package streamers;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import app.stream2.LiveStreamView;
import checker.StreamConfig;
import rtmp.StreamController;

/**
 * The camera that publishes: its encoders' frames go to the RTMP client while the connection is active.
 */
public class StreamerView extends LiveStreamView {
    public final StreamController streamer;

    public StreamerView(StreamConfig connectChecker) {
        // The connection is active again once a (re)connection succeeds.
        this.streamer = new StreamController(new StreamConfig() {
            @Override
            public void onConnectionSuccess() {
                connection.active = true;
                connectChecker.onConnectionSuccess();
            }

            @Override
            public void notifyError(String reason) {
                connectChecker.notifyError(reason);
            }

            @Override
            public void onNewBitrate(long bitrate) {
                connectChecker.onNewBitrate(bitrate);
            }

            @Override
            public void onDisconnect() {
                connectChecker.onDisconnect();
            }

            @Override
            public void onAuthError() {
                connectChecker.onAuthError();
            }

            @Override
            public void onAuthSuccess() {
                connectChecker.onAuthSuccess();
            }
        });
    }

    /** Publishes the encoders' frames to url (rtmp:// or rtmps://). */
    public void startStream(String url) {
        streamer.setVideoResolution(getStreamWidth(), getStreamHeight());
        streamer.setFps(getFps());
        streamer.setAudioInfo(44100, true);
        startEncoders();
        streamer.connect(url);
    }

    /** Stops publishing, if it publishes; the recorder goes on if it records. */
    public void stopStream() {
        connection.stop();
        if (isStreaming()) {
            streamer.disconnect();
        }
        stopEncodersWhenIdle();
    }

    /** Whether the stream is being published. */
    public boolean isStreaming() {
        // Reads the RTMP client's connected field; the RTMP library's RtmpCamera2 instead keeps
        // its own flag, true from startStream until stopStream whether or not the connection is
        // up.
        return streamer.connected;
    }

    @Override
    protected void onSpsPps(ByteBuffer sps, ByteBuffer pps) {
        streamer.setVideoInfo(sps, pps);
    }

    @Override
    protected void onVideoFrame(ByteBuffer frame, MediaCodec.BufferInfo info) {
        streamer.sendVideo(frame, info);
    }

    @Override
    protected void onAudioFrame(ByteBuffer frame, MediaCodec.BufferInfo info) {
        streamer.sendAudio(frame, info);
    }
}
