/*
 * Encodes and decodes an RTMP user control message. The message is a 16-bit big-endian event type
 * code and a 32-bit data value, plus a second 32-bit value on read for SET_BUFFER_LENGTH, or on
 * write for any event whose buffer length is not -1. The constructor fixes bodySize from the
 * event. readBody replaces type, event and bodySize from a stream, and encode writes the current
 * type and event back out.
 */
package app.rtmp;

import kotlin.jvm.internal.Intrinsics;

import rtmp.StreamUtils;

import message.MessageHeader;
import message.RtmpMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UserControlMessage extends RtmpMessage {
    /** User control event types with their codes on the wire. */
    public enum Type {
        STREAM_BEGIN(0), STREAM_EOF(1), STREAM_DRY(2), SET_BUFFER_LENGTH(3), STREAM_IS_RECORDED(4), PING_REQUEST(6),
        PONG_REPLY(7), BUFFER_EMPTY(31), BUFFER_READY(32);

        public final int mark;

        Type(int mark) {
            this.mark = mark;
        }
    }

    public int bodySize;
    public RtmpEvent event;
    public Type type;

    public UserControlMessage(Type type, RtmpEvent event) {
        // The body is 6 bytes: a 2-byte type code and a 4-byte data value, plus 4 when a buffer length is set.
        super(new MessageHeader(1, 2));
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(event, "event");
        this.type = type;
        this.event = event;
        // Example: RtmpEvent(1, 3000) gives 10 and RtmpEvent(1, -1) gives 6.
        this.bodySize = (event.bufferLength != -1) ? 10 : 6;
    }

    @Override
    public int getBodySize() {
        return this.bodySize;
    }

    @Override
    public int getMessageType() {
        // 4 is the RTMP message type id for user control messages.
        return 4;
    }

    @Override
    public void readBody(InputStream inputStream) throws IOException {
        // Null means no candidate matched.
        Type matched = null;
        this.bodySize = 0;
        // The type code is a big-endian 16-bit value
        int code = (inputStream.read() & 0xff) << 8 | inputStream.read() & 0xff;
        for (Type candidate : Type.values()) {
            if (candidate.mark == code) {
                matched = candidate;
                break;
            }
        }
        if (matched == null) {
            throw new IOException("unknown user control type: " + code);
        }
        this.type = matched;
        this.bodySize = this.bodySize + 2;
        int data = StreamUtils.readUInt32(inputStream);
        this.bodySize = this.bodySize + 4;
        // Only SET_BUFFER_LENGTH carries a second int, the buffer length; every other type gets -1.
        this.event = ((this.type == Type.SET_BUFFER_LENGTH) ? new RtmpEvent(data, StreamUtils.readUInt32(inputStream)) : new RtmpEvent(data, -1));
    }

    @Override
    public byte[] encode() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int code = this.type.mark;
        // write keeps only the low 8 bits, so BUFFER_READY (32) goes out as 0x00 then 0x20.
        stream.write(code >>> 8);
        stream.write(code);
        StreamUtils.writeUInt32(stream, this.event.data);
        // The second value is written whenever a buffer length is set, whatever the type, which
        // matches the 10-byte size chosen in the constructor.
        if (this.event.bufferLength != -1) {
            StreamUtils.writeUInt32(stream, this.event.bufferLength);
        }

        byte[] byteArray = stream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "byteArrayOutputStream.toByteArray()");
        return byteArray;
    }

    @Override
    public String toString() {
        return "UserControl(type=" + this.type + ", event=" + this.event + ", bodySize=" + this.bodySize + ')';
    }
}
