// Stand-in for the RTMP library's stream helpers (readUntil, readUInt32/writeUInt32 and friends). The library is
// not served by any registry; the first commit reaches these helpers under merged obfuscated names
// (com.bumptech.glide.d_2.Y, com.bumptech.glide.SharedUtils.readInt/writeInt).
package rtmp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Big- and little-endian integer reads and writes on streams, and a read that fills a whole array.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /** Reads exactly bytes.length bytes; a stream that ends first throws EOFException. */
    public static void readUntil(InputStream in, byte[] bytes) throws IOException {
        int offset = 0;
        while (offset < bytes.length) {
            int read = in.read(bytes, offset, bytes.length - offset);
            if (read < 0) {
                throw new EOFException("stream ended after " + offset + " of " + bytes.length + " bytes");
            }
            offset += read;
        }
    }

    public static int readByte(InputStream in) throws IOException {
        int value = in.read();
        if (value < 0) {
            throw new EOFException("stream ended");
        }
        return value;
    }

    public static int readUInt16(InputStream in) throws IOException {
        return readByte(in) << 8 | readByte(in);
    }

    public static int readUInt24(InputStream in) throws IOException {
        return readByte(in) << 16 | readByte(in) << 8 | readByte(in);
    }

    public static int readUInt32(InputStream in) throws IOException {
        return readByte(in) << 24 | readByte(in) << 16 | readByte(in) << 8 | readByte(in);
    }

    public static int readUInt32LittleEndian(InputStream in) throws IOException {
        return readByte(in) | readByte(in) << 8 | readByte(in) << 16 | readByte(in) << 24;
    }

    public static void writeUInt16(OutputStream out, int value) throws IOException {
        out.write(value >>> 8);
        out.write(value);
    }

    public static void writeUInt24(OutputStream out, int value) throws IOException {
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public static void writeUInt32(OutputStream out, int value) throws IOException {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }

    public static void writeUInt32LittleEndian(OutputStream out, int value) throws IOException {
        out.write(value);
        out.write(value >>> 8);
        out.write(value >>> 16);
        out.write(value >>> 24);
    }
}
