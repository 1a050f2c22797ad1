// Stand-in for the RTMP library's AMF0 values (AmfNumber, AmfBoolean, AmfString, AmfObject, AmfEcmaArray, AmfNull,
// AmfUndefined, AmfStrictArray ...), which the first commit does not hold (its values/* are the AMF3 ones). The
// library is not served by any registry. Values are plain Java objects here.
package rtmp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import values.Value;

/**
 * AMF0 encoding of command and data message values: Number (Double), Boolean, String, Object (Map with String
 * keys, in insertion order), ECMA array (EcmaArray), strict array (List), null, undefined (UNDEFINED). An AMF3 value
 * switched to with the avmplus marker is read as values.Value.
 */
public final class Amf0 {
    public static final int NUMBER = 0x00;
    public static final int BOOLEAN = 0x01;
    public static final int STRING = 0x02;
    public static final int OBJECT = 0x03;
    public static final int NULL = 0x05;
    public static final int UNDEFINED_MARKER = 0x06;
    public static final int REFERENCE = 0x07;
    public static final int ECMA_ARRAY = 0x08;
    public static final int OBJECT_END = 0x09;
    public static final int STRICT_ARRAY = 0x0a;
    public static final int DATE = 0x0b;
    public static final int LONG_STRING = 0x0c;
    public static final int XML_DOCUMENT = 0x0f;
    public static final int TYPED_OBJECT = 0x10;
    public static final int AVM_PLUS = 0x11;

    /** The undefined value. */
    public static final Object UNDEFINED = new Object() {
        @Override
        public String toString() {
            return "undefined";
        }
    };

    /** An associative array; it is written with the ECMA array marker instead of the object one. */
    public static final class EcmaArray extends LinkedHashMap<String, Object> {
    }

    private Amf0() {
    }

    public static byte[] encode(Object... values) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object value : values) {
            write(out, value);
        }
        return out.toByteArray();
    }

    /** Reads values until the body ends. */
    public static List<Object> decode(byte[] body) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        List<Object> values = new ArrayList<>();
        while (in.available() > 0) {
            values.add(read(in));
        }
        return values;
    }

    public static void write(OutputStream out, Object value) throws IOException {
        if (value == null) {
            out.write(NULL);
        } else if (value == UNDEFINED) {
            out.write(UNDEFINED_MARKER);
        } else if (value instanceof Number) {
            out.write(NUMBER);
            StreamUtils.writeUInt32(out, (int) (Double.doubleToLongBits(((Number) value).doubleValue()) >>> 32));
            StreamUtils.writeUInt32(out, (int) Double.doubleToLongBits(((Number) value).doubleValue()));
        } else if (value instanceof Boolean) {
            out.write(BOOLEAN);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            byte[] bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            if (bytes.length > 0xffff) {
                out.write(LONG_STRING);
                StreamUtils.writeUInt32(out, bytes.length);
            } else {
                out.write(STRING);
                StreamUtils.writeUInt16(out, bytes.length);
            }
            out.write(bytes);
        } else if (value instanceof EcmaArray) {
            out.write(ECMA_ARRAY);
            StreamUtils.writeUInt32(out, ((EcmaArray) value).size());
            writeProperties(out, (Map<?, ?>) value);
        } else if (value instanceof Map) {
            out.write(OBJECT);
            writeProperties(out, (Map<?, ?>) value);
        } else if (value instanceof List) {
            out.write(STRICT_ARRAY);
            StreamUtils.writeUInt32(out, ((List<?>) value).size());
            for (Object item : (List<?>) value) {
                write(out, item);
            }
        } else if (value instanceof Value) {
            out.write(AVM_PLUS);
            ByteArrayOutputStream amf3 = new ByteArrayOutputStream();
            Value.writeValue(amf3, (Value) value);
            amf3.writeTo(out);
        } else {
            throw new IOException("no AMF0 encoding for " + value.getClass().getName());
        }
    }

    public static Object read(InputStream in) throws IOException {
        int marker = StreamUtils.readByte(in);
        switch (marker) {
            case NUMBER:
                return readNumber(in);
            case BOOLEAN:
                return StreamUtils.readByte(in) != 0;
            case STRING:
                return readString(in, StreamUtils.readUInt16(in));
            case LONG_STRING:
            // An XML document marker is read the same way as a long string, so its text comes back
            // as a plain String with nothing to tell the two apart.
            case XML_DOCUMENT:
                return readString(in, StreamUtils.readUInt32(in));
            case OBJECT:
                return readProperties(in, new LinkedHashMap<>());
            // The class name of an AMF0 typed object is read and dropped, so the result is an
            // untyped map, the same as a plain object.
            case TYPED_OBJECT:
                readString(in, StreamUtils.readUInt16(in));
                return readProperties(in, new LinkedHashMap<>());
            case ECMA_ARRAY:
                // The count an ECMA array carries is skipped. Its properties are read up to the
                // empty key and end marker, as for an object, so a count that does not match the
                // properties is not noticed.
                StreamUtils.readUInt32(in);
                return readProperties(in, new EcmaArray());
            case STRICT_ARRAY: {
                int count = StreamUtils.readUInt32(in);
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    items.add(read(in));
                }
                return items;
            }
            // An AMF0 date holds a 16-bit time zone after its milliseconds. This code reads and
            // drops the time zone and returns only the milliseconds as a Double, so a decoded date
            // cannot be told apart from a number.
            case DATE: {
                double time = readNumber(in);
                StreamUtils.readUInt16(in);
                return time;
            }
            case NULL:
                return null;
            case UNDEFINED_MARKER:
                return UNDEFINED;
            case AVM_PLUS:
                return Value.readValue(in);
            // A reference marker, which in AMF0 points back to an object read earlier in the same
            // body, has no case here. Like every other marker not listed, it lands in this throw.
            default:
                throw new IOException("unsupported AMF0 marker " + marker);
        }
    }

    private static double readNumber(InputStream in) throws IOException {
        long high = StreamUtils.readUInt32(in) & 0xffffffffL;
        long low = StreamUtils.readUInt32(in) & 0xffffffffL;
        return Double.longBitsToDouble(high << 32 | low);
    }

    private static String readString(InputStream in, int length) throws IOException {
        byte[] bytes = new byte[length];
        StreamUtils.readUntil(in, bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static void writeProperties(OutputStream out, Map<?, ?> properties) throws IOException {
        for (Map.Entry<?, ?> entry : properties.entrySet()) {
            byte[] key = entry.getKey().toString().getBytes(StandardCharsets.UTF_8);
            StreamUtils.writeUInt16(out, key.length);
            out.write(key);
            write(out, entry.getValue());
        }
        StreamUtils.writeUInt16(out, 0);
        out.write(OBJECT_END);
    }

    private static <M extends Map<String, Object>> M readProperties(InputStream in, M properties) throws IOException {
        while (true) {
            String key = readString(in, StreamUtils.readUInt16(in));
            if (key.isEmpty()) {
                int end = StreamUtils.readByte(in);
                if (end == OBJECT_END) {
                    return properties;
                }
                throw new IOException("AMF0 object: empty key before marker " + end);
            }
            properties.put(key, read(in));
        }
    }

    /** Builds an object from key, value pairs. */
    public static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
