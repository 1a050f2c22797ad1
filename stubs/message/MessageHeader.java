// Stand-in for the RTMP library's BasicHeader and RtmpHeader (chunk and message header of one message); the library
// is not served by any registry. The first commit builds it as MessageHeader(chunkType, chunkStreamId).
package message;

/**
 * Where a message goes (chunk stream, message stream) and what it is (type id, length, timestamp).
 */
public final class MessageHeader {
    /** Chunk stream ids the publisher uses. */
    public static final int PROTOCOL_CONTROL = 2;
    public static final int OVER_CONNECTION = 3;
    public static final int OVER_STREAM = 5;
    public static final int VIDEO = 6;
    public static final int AUDIO = 7;

    /**
     * The chunk header type asked for, counted from 1 as the first commit passes it (1 = type 0, the full header).
     * The writer sends every message with a full header, which each of these allows.
     */
    public final int chunkType;
    public final int chunkStreamId;
    public int messageType;
    public int messageLength;
    public long timestamp;
    public int messageStreamId;

    public MessageHeader(int chunkType, int chunkStreamId) {
        this.chunkType = chunkType;
        this.chunkStreamId = chunkStreamId;
    }

    @Override
    public String toString() {
        return "MessageHeader(chunkStreamId=" + chunkStreamId + ", type=" + messageType + ", length=" + messageLength
                + ", timestamp=" + timestamp + ", streamId=" + messageStreamId + ')';
    }
}
