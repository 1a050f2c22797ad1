package app.rtmp;

import text.TextUtils2;

import checks.Intrinsics;

import app.fragment.effects.FragmentEffectUtils;

import com.bumptech.glide.SharedUtils;
import com.google.android.gms.internal.play_billing.Codes;

import message.MessageHeader;
import message.RtmpMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import state.EffectStateIndex;

public final class UserControlMessage extends RtmpMessage {
    public int bodySize;
    public RtmpEvent event;
    public int type;

    public UserControlMessage(int type, RtmpEvent event) {
        // The body starts as 6 bytes: a 2-byte type code and a 4-byte data value.
        super(new MessageHeader(1, 2));
        TextUtils2.requireEnumValue(type, "type");
        Intrinsics.checkNotNullParameter(event, "event");
        this.type = type;
        this.event = event;
        this.bodySize = 6;
    }

    @Override
    public int getBodySize() {
        return this.bodySize;
    }

    @Override
    public int getFixedLength() {
        return 4;
    }

    @Override
    public void readBody(InputStream inputStream) throws IOException {
        // Zero means no candidate matched, so the type must come from a nonzero candidate.
        int matched = 0;
        this.bodySize = 0;
        // The type code is a big-endian 16-bit value
        int code = (inputStream.read() & 0xff) << 8 | inputStream.read() & 0xff;
        for (int candidate : EffectStateIndex.sequence(9)) {
            if (Codes.codeOf(candidate) == code) {
                matched = candidate;
                break;
            }
        }
        // An unrecognised code is rejected before any further bytes are read, leaving the type and
        // event unchanged.
        if (matched == 0) {
            throw new IOException(FragmentEffectUtils.concatWithInt("unknown user control type: ", code));
        }
        this.type = matched;
        this.bodySize = this.bodySize + 2;
        int data = SharedUtils.readInt(inputStream);
        this.bodySize = this.bodySize + 4;
        // Only type 4 carries a second int, the buffer length; every other type gets -1.
        this.event = ((this.type == 4) ? new RtmpEvent(data, SharedUtils.readInt(inputStream)) : new RtmpEvent(data, -1));
    }

    @Override
    public byte[] encode() throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        int code = Codes.codeOf(this.type);
        // write() keeps the low 8 bits, so these two calls emit the code's high byte then low
        // byte.
        stream.write(code >>> 8);
        stream.write(code);
        SharedUtils.writeInt(stream, this.event.data);
        // -1 means no buffer length, so nothing extra is written.
        if (this.event.bufferLength != -1) {
            SharedUtils.writeInt(stream, this.event.bufferLength);
        }

        byte[] byteArray = stream.toByteArray();
        Intrinsics.checkNotNullExpressionValue(byteArray, "byteArrayOutputStream.toByteArray()");
        return byteArray;
    }

    @Override
    public String toString() {
        return "UserControl(type=" + Codes.nameOf(this.type) + ", event=" + this.event + ", bodySize=" + this.bodySize + ')';
    }
}
