// Stand-in for a streaming library's buffered writer as the merged app.service.DispatchTask names it.
package app.stream;

import java.io.Closeable;
import java.io.IOException;

/**
 * A sink with the bytes still waiting for it, the source it copies from, and the listener told of
 * failures.
 */
public final class BufferedStream {
    public final Sink sink;
    public final Buffer buffer;
    public final Closeable source;
    public final Object listener;

    public BufferedStream(Sink sink, Buffer buffer, Closeable source, Object listener) {
        this.sink = sink;
        this.buffer = buffer;
        this.source = source;
        this.listener = listener;
    }

    /** Bytes waiting to be written: the first size bytes of data. */
    public static final class Buffer {
        public final byte[] data;
        public int size;

        public Buffer(int capacity) {
            this.data = new byte[capacity];
        }
    }

    /** Where the buffered bytes go. */
    public interface Sink extends Closeable {
        void write(Buffer buffer, int size) throws IOException;
    }
}
