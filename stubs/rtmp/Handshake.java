// Stand-in for the RTMP library's Handshake (the simple C0/C1/C2 handshake), with the server side the ingest
// stand-in uses. The library is not served by any registry.
package rtmp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Random;

import sockets.FragmentViewModels;

/**
 * The RTMP version 3 handshake without digests: C0+C1 out, S0+S1+S2 in, C2 (S1 echoed) out.
 */
public final class Handshake {
    private static final int VERSION = 3;
    private static final int SIZE = 1536;

    private Handshake() {
    }

    /** Client side. Returns false when the server answers with another protocol version. */
    public static boolean sendHandshake(FragmentViewModels socket) throws IOException {
        OutputStream output = socket.getOutputStream();
        InputStream input = socket.getInputStream();
        byte[] c0c1 = new byte[1 + SIZE];
        c0c1[0] = VERSION;
        fillRandom(c0c1, 1);
        output.write(c0c1);
        socket.flush();
        if (StreamUtils.readByte(input) != VERSION) {
            return false;
        }
        byte[] s1 = new byte[SIZE];
        StreamUtils.readUntil(input, s1);
        output.write(s1);
        socket.flush();
        byte[] s2 = new byte[SIZE];
        StreamUtils.readUntil(input, s2);
        return true;
    }

    /** Server side: answers a client's handshake. */
    public static void answerHandshake(InputStream input, OutputStream output) throws IOException {
        int version = StreamUtils.readByte(input);
        if (version != VERSION) {
            throw new IOException("unsupported RTMP version " + version);
        }
        byte[] c1 = new byte[SIZE];
        StreamUtils.readUntil(input, c1);
        byte[] s0s1s2 = new byte[1 + 2 * SIZE];
        s0s1s2[0] = VERSION;
        fillRandom(s0s1s2, 1);
        System.arraycopy(c1, 0, s0s1s2, 1 + SIZE, SIZE);
        output.write(s0s1s2);
        output.flush();
        byte[] c2 = new byte[SIZE];
        StreamUtils.readUntil(input, c2);
    }

    /** Time (4 bytes), zero (4 bytes) and 1528 random bytes, from offset on. */
    private static void fillRandom(byte[] buffer, int offset) {
        int time = (int) (System.currentTimeMillis() / 1000);
        buffer[offset] = (byte) (time >>> 24);
        buffer[offset + 1] = (byte) (time >>> 16);
        buffer[offset + 2] = (byte) (time >>> 8);
        buffer[offset + 3] = (byte) time;
        Arrays.fill(buffer, offset + 4, offset + 8, (byte) 0);
        byte[] random = new byte[SIZE - 8];
        new Random().nextBytes(random);
        System.arraycopy(random, 0, buffer, offset + 8, random.length);
    }
}
