/*
 * Runs StreamController end to end against an in-process IngestServer. Each test builds a
 * publisher with 1280x720 video, Annex B SPS and PPS, and 44100 Hz stereo audio, then connects it.
 * It reads back both the callbacks the publisher makes and the FLV tags the ingest session
 * collects. Callbacks land as strings in the Events queue, and next() takes them strictly in
 * order, so each expected event must be consumed before the following one is checked. Frames go in
 * through video() and audio(), which wrap a byte array in a MediaCodec.BufferInfo with millisecond
 * times scaled to microseconds. Two tests point RtmpUrl.INGEST_PROPERTY at the local ingest while
 * connecting to a public URL; tearDown disconnects, closes every ingest and clears the property so
 * no state carries into the next test.
 */
package rtmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;

import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import checker.StreamConfig;
import rtmp.ingest.IngestServer;

/**
 * Publishes encoded H.264 and AAC frames through the first commit's RTMP classes (StreamController's ConnectionTask,
 * RtmpSender, SocketConnection, UserControlMessage) to the loopback ingest. Robolectric only provides android.util.Log.
 */
@RunWith(RobolectricTestRunner.class)
public class RtmpPublishTest {
    /**
     * Bare NAL units without start codes: annexB adds the 4-byte start code before they reach the
     * publisher, and the assertions expect them back byte for byte inside the FLV tags, after a
     * length field (9 for SPS, 4 for PPS, 6 for IDR).
     */
    private static final byte[] SPS = {0x67, 0x42, (byte) 0xC0, 0x1E, (byte) 0x95, (byte) 0xA0, 0x50, 0x7E, 0x40};
    private static final byte[] PPS = {0x68, (byte) 0xCE, 0x3C, (byte) 0x80};
    private static final byte[] IDR = {0x65, (byte) 0x88, (byte) 0x84, 0x00, 0x33, (byte) 0xFF};
    private static final byte[] INTER = {0x41, (byte) 0x9A, 0x02, 0x11};
    private static final byte[] AAC = {0x21, 0x10, 0x04, 0x60, (byte) 0x8C, 0x1C};

    /**
     * One recorder shared by every publisher a test builds, so after reConnect the new
     * connection's events arrive in the same queue behind the earlier ones.
     */
    private final Events events = new Events();
    /**
     * Every server made through ingest() is kept here so tearDown closes it even when an assertion
     * fails halfway through a test.
     */
    private final List<IngestServer> ingests = new ArrayList<>();
    /**
     * Set to null once a test has disconnected on its own, so tearDown does not disconnect it a
     * second time.
     */
    private StreamController controller;

    /** Records what the publisher reports, as the app's connect checker receives it. */
    private static final class Events implements StreamConfig {
        /**
         * The dropped-connection test polls this queue directly with a short timeout, because it
         * must keep sending frames while it waits for the error.
         */
        final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>();

        @Override
        public void onConnectionSuccess() {
            queue.add("success");
        }

        @Override
        public void notifyError(String reason) {
            queue.add("error " + reason);
        }

        /**
         * Bitrate and auth-success reports are not recorded, so they never appear in the sequence
         * that next() checks.
         */
        @Override
        public void onNewBitrate(long bitrate) {
        }

        @Override
        public void onDisconnect() {
            queue.add("disconnect");
        }

        @Override
        public void onAuthError() {
            queue.add("auth error");
        }

        @Override
        public void onAuthSuccess() {
        }

        /**
         * Waits up to 10 s and fails the test on a timeout instead of returning null, so callers
         * can compare the result directly.
         */
        String next() throws InterruptedException {
            String event = queue.poll(10, TimeUnit.SECONDS);
            assertNotNull("no connection event within 10 s", event);
            return event;
        }
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.disconnect();
        }
        for (IngestServer ingest : ingests) {
            ingest.close();
        }
        // Cleared last, so a later test in the same JVM reaches the host named in its own URL
        // unless it sets the property again.
        System.clearProperty(RtmpUrl.INGEST_PROPERTY);
    }

    @Test
    public void publishesFramesInOrderToTheIngestTheSettingNames() throws Exception {
        IngestServer ingest = ingest(0);
        System.setProperty(RtmpUrl.INGEST_PROPERTY, ingest.address());
        controller = publisher();
        // The connection goes to the ingest named by the property, yet the session still records
        // app, tcUrl and stream key from this URL: tcUrl is the URL up to and including the app,
        // and the key is the remaining path.
        controller.connect("rtmp://live-cdg.twitch.tv/app/live_1234_key");
        assertEquals("success", events.next());

        // Waits up to 5 s for one session that has reached publishing, and takes that first
        // session.
        IngestServer.Session session = ingest.awaitPublishing(1, 5000).get(0);
        assertEquals("app", session.app);
        assertEquals("rtmp://live-cdg.twitch.tv/app", session.tcUrl);
        assertEquals("live_1234_key", session.streamKey);
        assertEquals("the ingest's ping was answered", 1, session.pongs);

        // The key frame goes first; metadata and the AVC sequence header are sent ahead of it, and
        // the 23 and 33 ms times return unchanged as tag timestamps.
        video(annexB(IDR), 0, true);
        audio(AAC, 0);
        audio(AAC, 23);
        video(annexB(INTER), 33, false);
        // Four frames give six tags in FLV tag types: 18 script data (onMetaData), 9 video and 8
        // audio, with a sequence header ahead of the first frame of each medium.
        List<IngestServer.Tag> tags = IngestServer.awaitTags(session, 6, 5000);

        assertEquals(Arrays.asList(18, 9, 9, 8, 8, 9), types(tags));
        List<Object> metadata = Amf0.decode(tags.get(0).data);
        assertEquals("onMetaData", metadata.get(0));
        assertEquals(7.0, ((Map<?, ?>) metadata.get(1)).get("videocodecid"));
        assertEquals(10.0, ((Map<?, ?>) metadata.get(1)).get("audiocodecid"));
        // 0x17 marks an AVC key frame and the next byte 0 marks the sequence header; the
        // configuration record then holds SPS and PPS, each behind a 2-byte length.
        assertArrayEquals(concat(new byte[]{0x17, 0, 0, 0, 0, 1, 0x42, 0, 0x1E, (byte) 0xFF, (byte) 0xE1, 0, 9}, SPS,
                new byte[]{1, 0, 4}, PPS), tags.get(1).data);
        // Packet type 1 and a zero composition time; the start code is replaced by the 4-byte
        // length 6, which is IDR.length.
        assertArrayEquals(concat(new byte[]{0x17, 1, 0, 0, 0, 0, 0, 0, 6}, IDR), tags.get(2).data);
        // Only four bytes are compared: 0xAF is AAC, 44 kHz, 16 bit, stereo, and 0 marks the
        // sequence header. 0x12 is object type 2 << 3 | rate index 4 >> 1, and 0x10 is 2 channels
        // << 3.
        assertArrayEquals(new byte[]{(byte) 0xAF, 0, 0x12, 0x10}, Arrays.copyOf(tags.get(3).data, 4));
        // Audio frames carry no start code, so the AAC bytes follow the 2-byte header unchanged.
        assertArrayEquals(concat(new byte[]{(byte) 0xAF, 1}, AAC), tags.get(4).data);
        assertEquals(23, tags.get(4).timestamp);
        // 0x27 marks an AVC inter frame; like the IDR frame, its start code becomes a 4-byte
        // length, here 4.
        assertArrayEquals(concat(new byte[]{0x27, 1, 0, 0, 0, 0, 0, 0, 4}, INTER), tags.get(5).data);
        assertEquals(33, tags.get(5).timestamp);

        controller.disconnect();
        // Nulled before the disconnect event is checked, so tearDown will not disconnect this
        // publisher again.
        controller = null;
        assertEquals("disconnect", events.next());
        // Polls session.ended for up to 5 s in 10 ms steps, because the ingest may mark the end
        // only after disconnect has returned.
        long end = System.currentTimeMillis() + 5000;
        while (!session.ended && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue("deleteStream or close ended the session", session.ended);
    }

    @Test
    public void refusedConnectionReportsTheErrorAndIsRetried() throws Exception {
        controller = publisher();
        // One retry allowed: shouldRetry is true while it is unused and false once reConnect has
        // spent it.
        controller.setReTries(1);
        // freePort has already closed its socket, so nothing listens on this port and the first
        // connect is refused.
        int port = freePort();
        controller.connect("rtmp://127.0.0.1:" + port + "/live/key");
        String refused = events.next();
        // The refusal arrives through notifyError with this prefix, not as a disconnect.
        assertTrue(refused, refused.startsWith("error Error configure stream, "));
        assertTrue(controller.shouldRetry(refused));

        // The ingest now listens on that same port, so reConnect after 100 ms reaches it with the
        // URL given to the first connect.
        IngestServer ingest = ingest(port);
        controller.reConnect(100);
        assertEquals("success", events.next());
        assertEquals("key", ingest.awaitPublishing(1, 5000).get(0).streamKey);
        assertFalse("the one retry is used up", controller.shouldRetry(refused));
    }

    @Test
    public void droppedConnectionIsRetriedAndStartsWithTheSequenceHeaderAgain() throws Exception {
        IngestServer ingest = ingest(0);
        System.setProperty(RtmpUrl.INGEST_PROPERTY, ingest.address());
        controller = publisher();
        controller.setReTries(1);
        controller.connect("rtmp://a.rtmp.youtube.com/live2/abcd-efgh");
        assertEquals("success", events.next());
        video(annexB(IDR), 0, true);
        // Three tags (metadata, sequence header, key frame) show the first session is publishing
        // before its connection is cut.
        IngestServer.awaitTags(ingest.awaitPublishing(1, 5000).get(0), 3, 5000);

        ingest.dropConnections();
        String error = null;
        // Writes may still succeed for a while after the drop, so inter frames 33 ms apart keep
        // going until an error arrives, at most 499 frames with a 20 ms poll each (about 10 s).
        for (int frame = 1; error == null && frame < 500; frame++) {
            video(annexB(INTER), frame * 33L, false);
            error = events.queue.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("a write on the dropped connection fails", error);
        assertTrue(error, error.startsWith("error Error send packet, "));
        assertTrue(controller.shouldRetry(error));

        controller.reConnect(100);
        assertEquals("success", events.next());
        // The second session the ingest has seen, index 1, belongs to the new connection.
        IngestServer.Session second = ingest.awaitPublishing(2, 5000).get(1);
        video(annexB(IDR), 5000, true);
        List<IngestServer.Tag> tags = IngestServer.awaitTags(second, 3, 5000);
        // The new session starts with metadata and the sequence header again instead of picking up
        // after the last frame sent.
        assertEquals(Arrays.asList(18, 9, 9), types(tags));
        assertEquals("the kept SPS and PPS make the sequence header again", 0, tags.get(1).data[1]);
        // 0x17: the first frame on the new session is an AVC key frame.
        assertEquals(0x17, tags.get(2).data[0]);
    }

    /**
     * Registers the server in ingests before returning it, so tearDown can close it whatever the
     * test does next.
     */
    private IngestServer ingest(int port) throws Exception {
        IngestServer ingest = new IngestServer(port, null);
        ingests.add(ingest);
        return ingest;
    }

    /**
     * Everything the publisher needs before connect: the resolution for the metadata, SPS and PPS
     * with start codes (which the sequence header shows stripped), and 44100 Hz stereo for the AAC
     * sequence header.
     */
    private StreamController publisher() {
        StreamController publisher = new StreamController(events);
        publisher.setVideoResolution(1280, 720);
        publisher.setVideoInfo(ByteBuffer.wrap(annexB(SPS)), ByteBuffer.wrap(annexB(PPS)));
        publisher.setAudioInfo(44100, true);
        return publisher;
    }

    private void video(byte[] frame, long timeMs, boolean keyFrame) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0 and the full length, so the publisher reads the whole array; only key frames
        // carry BUFFER_FLAG_KEY_FRAME.
        info.set(0, frame.length, timeMs * 1000, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        controller.sendVideo(ByteBuffer.wrap(frame), info);
    }

    private void audio(byte[] frame, long timeMs) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.length, timeMs * 1000, 0);
        controller.sendAudio(ByteBuffer.wrap(frame), info);
    }

    private static List<Integer> types(List<IngestServer.Tag> tags) {
        List<Integer> types = new ArrayList<>();
        for (IngestServer.Tag tag : tags) {
            types.add(tag.type);
        }
        return types;
    }

    private static byte[] annexB(byte[] unit) {
        return concat(new byte[]{0, 0, 0, 1}, unit);
    }

    /**
     * First pass sums the lengths and second pass copies the parts in order, e.g. a 4-byte start
     * code and the 9-byte SPS give 13 bytes.
     */
    private static byte[] concat(byte[]... parts) {
        int size = 0;
        for (byte[] part : parts) {
            size += part.length;
        }
        byte[] all = new byte[size];
        int offset = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, all, offset, part.length);
            offset += part.length;
        }
        return all;
    }

    private static int freePort() throws Exception {
        // Port 0 binds an ephemeral port; try-with-resources closes the socket before return, so
        // the port is known but nothing listens on it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
