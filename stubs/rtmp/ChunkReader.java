// Stand-in for the RTMP library's chunk stream reader (RtmpMessage.getRtmpMessage with its read headers history); the
// library is not served by any registry. The ingest stand-in (rtmp.ingest.IngestServer) reads with it too.
package rtmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import app.rtmp.RtmpEvent;
import app.rtmp.UserControlMessage;
import message.BodyMessage;
import message.MessageHeader;
import message.RtmpMessage;

/**
 * Joins chunks (header types 0 to 3, extended timestamps, interleaved chunk streams) back into messages and counts
 * the bytes read, for acknowledgements.
 */
public final class ChunkReader {
    private final InputStream input;
    private final Map<Integer, ChunkState> streams = new HashMap<>();
    public int chunkSize = ChunkWriter.DEFAULT_CHUNK_SIZE;
    public long bytesRead;

    /** The last header seen on one chunk stream, and the message being joined there. */
    private static final class ChunkState {
        long timestamp;
        long delta;
        int length;
        int type;
        int streamId;
        boolean extended;
        ByteArrayOutputStream payload;
    }

    public ChunkReader(InputStream input) {
        this.input = input;
    }

    /** Reads chunks until one message is complete. A User Control message comes back as UserControlMessage. */
    public RtmpMessage read() throws IOException {
        while (true) {
            int first = readByte();
            int format = first >>> 6;
            int chunkStreamId = first & 0x3f;
            if (chunkStreamId == 0) {
                chunkStreamId = 64 + readByte();
            } else if (chunkStreamId == 1) {
                chunkStreamId = 64 + readByte() + (readByte() << 8);
            }
            ChunkState state = streams.get(chunkStreamId);
            if (state == null) {
                if (format != 0) {
                    throw new IOException("chunk stream " + chunkStreamId + " starts without a full header");
                }
                state = new ChunkState();
                streams.put(chunkStreamId, state);
            }
            boolean starts = state.payload == null;
            if (format <= 2) {
                long time = readUInt24();
                if (format <= 1) {
                    state.length = readUInt24();
                    state.type = readByte();
                    if (format == 0) {
                        state.streamId = readByte() | readByte() << 8 | readByte() << 16 | readByte() << 24;
                    }
                }
                state.extended = time == 0xffffff;
                if (state.extended) {
                    time = readUInt32() & 0xffffffffL;
                }
                if (format == 0) {
                    state.timestamp = time;
                    state.delta = time;
                } else {
                    state.delta = time;
                    state.timestamp += time;
                }
            } else {
                if (state.extended) {
                    readUInt32();
                }
                if (starts) {
                    state.timestamp += state.delta;
                }
            }
            if (starts) {
                state.payload = new ByteArrayOutputStream(state.length);
            }
            int size = Math.min(chunkSize, state.length - state.payload.size());
            byte[] part = new byte[size];
            StreamUtils.readUntil(input, part);
            bytesRead += size;
            state.payload.write(part, 0, size);
            if (state.payload.size() == state.length) {
                byte[] body = state.payload.toByteArray();
                state.payload = null;
                return toMessage(chunkStreamId, state, body);
            }
        }
    }

    /** Drops the part of a message read so far on one chunk stream (the Abort message). */
    public void abort(int chunkStreamId) {
        ChunkState state = streams.get(chunkStreamId);
        if (state != null) {
            state.payload = null;
        }
    }

    private static RtmpMessage toMessage(int chunkStreamId, ChunkState state, byte[] body) throws IOException {
        RtmpMessage message;
        MessageHeader header;
        // Only User Control messages are decoded here. Protocol control messages such as Set Chunk
        // Size or Abort come back as plain BodyMessage values, and the reader's state changes only
        // when the caller sets chunkSize or calls abort.
        if (state.type == BodyMessage.USER_CONTROL) {
            message = new UserControlMessage(UserControlMessage.Type.STREAM_BEGIN, new RtmpEvent(0, -1));
            message.readBody(new ByteArrayInputStream(body));
            header = message.header;
            header.messageType = state.type;
        } else {
            header = new MessageHeader(1, chunkStreamId);
            message = new BodyMessage(header, state.type, body);
        }
        header.messageLength = state.length;
        header.timestamp = state.timestamp;
        header.messageStreamId = state.streamId;
        return message;
    }

    private int readByte() throws IOException {
        bytesRead++;
        return StreamUtils.readByte(input);
    }

    private int readUInt24() throws IOException {
        return readByte() << 16 | readByte() << 8 | readByte();
    }

    private int readUInt32() throws IOException {
        return readByte() << 24 | readByte() << 16 | readByte() << 8 | readByte();
    }
}
