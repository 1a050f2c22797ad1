// Stand-in for the RTMP library's chunk stream writer (RtmpMessage.writeHeader/writeBody); the library is not served
// by any registry. The ingest stand-in (rtmp.ingest.IngestServer) writes with it too.
package rtmp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import message.MessageHeader;
import message.RtmpMessage;

/**
 * Splits messages into chunks of chunkSize bytes. Each message starts with a full (type 0) chunk header and goes on
 * in type 3 chunks; a timestamp from 0xFFFFFF up is sent as an extended timestamp in every chunk of the message.
 */
public final class ChunkWriter {
    public static final int DEFAULT_CHUNK_SIZE = 128;

    private final OutputStream output;
    public int chunkSize = DEFAULT_CHUNK_SIZE;

    public ChunkWriter(OutputStream output) {
        this.output = output;
    }

    /** Writes one message and returns the number of bytes it took on the wire. */
    public int write(RtmpMessage message) throws IOException {
        byte[] body = message.encode();
        MessageHeader header = message.header;
        header.messageType = message.getMessageType();
        header.messageLength = body.length;
        long timestamp = header.timestamp & 0xffffffffL;
        boolean extended = timestamp >= 0xffffff;
        ByteArrayOutputStream chunks = new ByteArrayOutputStream(body.length + 16 + body.length / chunkSize * 5);
        writeBasicHeader(chunks, 0, header.chunkStreamId);
        StreamUtils.writeUInt24(chunks, extended ? 0xffffff : (int) timestamp);
        StreamUtils.writeUInt24(chunks, body.length);
        chunks.write(header.messageType);
        StreamUtils.writeUInt32LittleEndian(chunks, header.messageStreamId);
        if (extended) {
            StreamUtils.writeUInt32(chunks, (int) timestamp);
        }
        int offset = 0;
        do {
            int size = Math.min(chunkSize, body.length - offset);
            chunks.write(body, offset, size);
            offset += size;
            if (offset < body.length) {
                writeBasicHeader(chunks, 3, header.chunkStreamId);
                if (extended) {
                    StreamUtils.writeUInt32(chunks, (int) timestamp);
                }
            }
        } while (offset < body.length);
        chunks.writeTo(output);
        output.flush();
        return chunks.size();
    }

    private static void writeBasicHeader(ByteArrayOutputStream out, int format, int chunkStreamId) {
        if (chunkStreamId < 64) {
            out.write(format << 6 | chunkStreamId);
        } else if (chunkStreamId < 320) {
            out.write(format << 6);
            out.write(chunkStreamId - 64);
        } else {
            out.write(format << 6 | 1);
            out.write(chunkStreamId - 64);
            out.write((chunkStreamId - 64) >>> 8);
        }
    }
}
