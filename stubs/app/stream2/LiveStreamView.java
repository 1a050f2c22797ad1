// Stand-in for the RTMP library's Camera2Base (camera capture, H.264 and AAC encoders, local recorder); the library is
// not served by any registry. A plain device stand-in: no camera or microphone is opened; its encoders make H.264
// access units of their own (SPS and PPS for the size, an IDR picture every two seconds, the pictures between) and
// silent AAC frames, at the stream's frame rate and bit rate, and hand them to the publisher and the recorder.
package app.stream2;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The device side of the studio's camera: the encoders' frames go to the publishing connection (while it is active)
 * and to the recorder (while it records).
 */
public abstract class LiveStreamView {
    /** One silent AAC-LC frame (1024 samples, 44.1 kHz, stereo): what the encoder makes of no microphone. */
    private static final byte[] SILENT_AAC = {0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};
    private static final int SAMPLE_RATE = 44100;

    /** The publishing side: frames go to the publisher while it is active. */
    public static final class Connection {
        public volatile boolean active;

        public void stop() {
            active = false;
        }
    }

    /** The local recorder: an MP4 file written with MediaMuxer from the encoders' frames. */
    public static final class Recorder {
        public volatile boolean paused;
        private MediaMuxer muxer;
        private int videoTrack;
        private int audioTrack;

        public synchronized boolean isRecording() {
            return muxer != null;
        }

        synchronized void start(String path, MediaFormat video, MediaFormat audio) throws IOException {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            videoTrack = muxer.addTrack(video);
            audioTrack = muxer.addTrack(audio);
            muxer.start();
        }

        synchronized void write(boolean video, ByteBuffer frame, MediaCodec.BufferInfo info) {
            if (muxer != null && !paused) {
                muxer.writeSampleData(video ? videoTrack : audioTrack, frame, info);
            }
        }

        synchronized void stop() {
            if (muxer != null) {
                muxer.stop();
                muxer.release();
                muxer = null;
            }
        }
    }

    public final Connection connection = new Connection();
    public final Recorder recorder = new Recorder();

    private ScheduledExecutorService encoders;
    private long startNanos;
    private long videoFrames;
    private long audioFrames;
    private int width = 1280;
    private int height = 720;
    private int fps = 30;
    private int bitrate = 2500 * 1024;
    private byte[] sps;
    private byte[] pps;

    /** Sets the size, frame rate and video bit rate (bit/s) of the encoders before they start. */
    public void prepareEncoders(int width, int height, int fps, int bitrate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
        sps = sps(width, height);
        pps = new byte[]{0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
        onSpsPps(ByteBuffer.wrap(annexB(sps)), ByteBuffer.wrap(annexB(pps)));
    }

    public int getStreamWidth() {
        return width;
    }

    public int getStreamHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    /** Starts recording the encoders' frames to an MP4 file at path. */
    public void startRecord(String path) throws IOException {
        if (sps == null) {
            prepareEncoders(width, height, fps, bitrate);
        }
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        video.setByteBuffer("csd-0", ByteBuffer.wrap(annexB(sps)));
        video.setByteBuffer("csd-1", ByteBuffer.wrap(annexB(pps)));
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 2);
        audio.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{0x12, 0x10}));
        recorder.start(path, video, audio);
        startEncoders();
    }

    public void stopRecord() {
        recorder.stop();
        stopEncodersWhenIdle();
    }

    /** Runs the encoders (one tick a frame) while the connection or the recorder takes their frames. */
    protected void startEncoders() {
        if (encoders != null) {
            return;
        }
        if (sps == null) {
            prepareEncoders(width, height, fps, bitrate);
        }
        startNanos = System.nanoTime();
        videoFrames = 0;
        audioFrames = 0;
        encoders = Executors.newSingleThreadScheduledExecutor();
        encoders.scheduleAtFixedRate(this::encode, 0, 1000 / fps, TimeUnit.MILLISECONDS);
    }

    protected void stopEncodersWhenIdle() {
        if (encoders != null && !connection.active && !recorder.isRecording()) {
            encoders.shutdownNow();
            encoders = null;
        }
    }

    /** The frames of one tick: the next picture, then the audio frames up to its time. */
    private void encode() {
        long videoUs = videoFrames * 1_000_000L / fps;
        boolean keyFrame = videoFrames % (2L * fps) == 0;
        byte[] picture = new byte[Math.max(8, bitrate / 8 / fps)];
        picture[0] = 0;
        picture[1] = 0;
        picture[2] = 0;
        picture[3] = 1;
        picture[4] = (byte) (keyFrame ? 0x65 : 0x41);
        picture[5] = (byte) 0x88;
        deliver(true, picture, videoUs, keyFrame);
        videoFrames++;
        while (audioFrames * 1024L * 1_000_000L / SAMPLE_RATE <= videoUs) {
            deliver(false, SILENT_AAC, audioFrames * 1024L * 1_000_000L / SAMPLE_RATE, false);
            audioFrames++;
        }
    }

    private void deliver(boolean video, byte[] frame, long timeUs, boolean keyFrame) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.length, timeUs, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        if (connection.active) {
            if (video) {
                onVideoFrame(ByteBuffer.wrap(frame), info);
            } else {
                onAudioFrame(ByteBuffer.wrap(frame), info);
            }
        }
        recorder.write(video, ByteBuffer.wrap(frame), info);
    }

    /** The encoder's SPS and PPS (Annex B), known once the size is. */
    protected abstract void onSpsPps(ByteBuffer sps, ByteBuffer pps);

    /** An encoded H.264 access unit (Annex B) for the publisher. */
    protected abstract void onVideoFrame(ByteBuffer frame, MediaCodec.BufferInfo info);

    /** An encoded AAC frame for the publisher. */
    protected abstract void onAudioFrame(ByteBuffer frame, MediaCodec.BufferInfo info);

    private static byte[] annexB(byte[] unit) {
        byte[] out = new byte[unit.length + 4];
        out[3] = 1;
        System.arraycopy(unit, 0, out, 4, unit.length);
        return out;
    }

    /** A baseline-profile SPS (level 3.1) for a picture of width x height, cropped to it from whole macroblocks. */
    private static byte[] sps(int width, int height) {
        Bits bits = new Bits();
        bits.u(8, 0x67);
        bits.u(8, 66);
        bits.u(8, 0xC0);
        bits.u(8, 31);
        bits.ue(0); // seq_parameter_set_id
        bits.ue(0); // log2_max_frame_num_minus4
        bits.ue(2); // pic_order_cnt_type
        bits.ue(1); // max_num_ref_frames
        bits.u(1, 0);
        int mbWidth = (width + 15) / 16;
        int mbHeight = (height + 15) / 16;
        bits.ue(mbWidth - 1);
        bits.ue(mbHeight - 1);
        bits.u(1, 1); // frame_mbs_only_flag
        bits.u(1, 1); // direct_8x8_inference_flag
        int cropRight = (mbWidth * 16 - width) / 2;
        int cropBottom = (mbHeight * 16 - height) / 2;
        if (cropRight > 0 || cropBottom > 0) {
            bits.u(1, 1);
            bits.ue(0);
            bits.ue(cropRight);
            bits.ue(0);
            bits.ue(cropBottom);
        } else {
            bits.u(1, 0);
        }
        bits.u(1, 0); // vui_parameters_present_flag
        bits.u(1, 1); // rbsp_stop_one_bit
        return bits.bytes();
    }

    /** Writes bits MSB first, with the exp-Golomb codes of H.264. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int current;
        private int count;

        void u(int length, int value) {
            for (int i = length - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        void ue(int value) {
            int length = 32 - Integer.numberOfLeadingZeros(value + 1);
            u(length - 1, 0);
            u(length, value + 1);
        }

        byte[] bytes() {
            if (count > 0) {
                u(8 - count, 0);
            }
            return out.toByteArray();
        }
    }
}
