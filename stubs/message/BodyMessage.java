// Stand-in for the RTMP library's message classes other than UserControl (SetChunkSize, Acknowledgement, commands,
// data, audio, video ...): they differ only in how the body is read, so one class keeps the body bytes. The library
// is not served by any registry.
package message;

import java.io.IOException;
import java.io.InputStream;

import rtmp.StreamUtils;

/**
 * A message whose body is kept as bytes.
 */
public final class BodyMessage extends RtmpMessage {
    public static final int SET_CHUNK_SIZE = 1;
    public static final int ABORT = 2;
    public static final int ACKNOWLEDGEMENT = 3;
    public static final int USER_CONTROL = 4;
    public static final int WINDOW_ACKNOWLEDGEMENT_SIZE = 5;
    public static final int SET_PEER_BANDWIDTH = 6;
    public static final int AUDIO = 8;
    public static final int VIDEO = 9;
    public static final int DATA_AMF3 = 15;
    public static final int COMMAND_AMF3 = 17;
    public static final int DATA_AMF0 = 18;
    public static final int COMMAND_AMF0 = 20;

    public byte[] body;

    public BodyMessage(MessageHeader header, int messageType, byte[] body) {
        super(header);
        header.messageType = messageType;
        this.body = body;
    }

    @Override
    public int getMessageType() {
        return header.messageType;
    }

    @Override
    public int getBodySize() {
        return body.length;
    }

    @Override
    public void readBody(InputStream inputStream) throws IOException {
        body = new byte[header.messageLength];
        StreamUtils.readUntil(inputStream, body);
    }

    @Override
    public byte[] encode() {
        return body;
    }

    /** The first four bytes of the body as a big-endian number (chunk size, window size, sequence number). */
    public int readInt() {
        return (body[0] & 0xff) << 24 | (body[1] & 0xff) << 16 | (body[2] & 0xff) << 8 | body[3] & 0xff;
    }

    /** A four-byte control message (Set Chunk Size, Acknowledgement, Window Acknowledgement Size). */
    public static BodyMessage control(int messageType, int value) {
        byte[] body = {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
        return new BodyMessage(new MessageHeader(1, MessageHeader.PROTOCOL_CONTROL), messageType, body);
    }

    @Override
    public String toString() {
        return "Message(" + header + ')';
    }
}
