// Stand-in for the engine.io client's parser (protocol 4) as the merged websocket code names it.
package packets;

import android.util.Base64;

import encoding.EncodeCallback;

/**
 * Text frames carry the packet type's digit and then the data ("4hello" is a message "hello");
 * binary frames carry message data as is ("b" and base64 in text).
 */
public final class PacketCodec {
    /**
     * A type's index here is its digit on the wire: open is 0, message 4, noop 6.
     */
    private static final String[] TYPES = {"open", "close", "ping", "pong", "message", "upgrade", "noop"};

    private PacketCodec() {
    }

    /** Decodes one text frame; a frame that does not parse gives an "error" packet. */
    public static EnginePacket encodeText(String data) {
        if (data == null || data.isEmpty()) {
            return new EnginePacket("parser error", "error");
        }
        // The rest of the frame is base64-decoded into a byte[] message. Text that is not valid
        // base64 throws IllegalArgumentException instead of giving an error packet.
        if (data.charAt(0) == 'b') {
            return new EnginePacket(Base64.decode(data.substring(1), Base64.DEFAULT), "message");
        }
        // getNumericValue gives -1 for a non-digit and 10 or more for a letter such as 'a', so
        // both fail the range check.
        int type = Character.getNumericValue(data.charAt(0));
        if (type < 0 || type >= TYPES.length) {
            return new EnginePacket("parser error", "error");
        }
        // A lone digit such as "2" is a ping with null data.
        return new EnginePacket(data.length() > 1 ? data.substring(1) : null, TYPES[type]);
    }

    /** Encodes one packet: byte[] data as is, anything else as the type's digit and the data. */
    public static void encodePacket(EnginePacket packet, EncodeCallback callback) {
        if (packet.data instanceof byte[]) {
            callback.call(packet.data);
            return;
        }
        int type = 0;
        while (type < TYPES.length && !TYPES[type].equals(packet.type)) {
            type++;
        }
        // For example, type "message" with data "hi" sends "4hi". Null data sends the digit alone,
        // and an unknown type sends 7.
        callback.call(type + (packet.data != null ? String.valueOf(packet.data) : ""));
    }
}
