package values;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;

/**
 * A typed value with its own size, type code and stream read and write.
 * The type codes are the AMF3 markers plus one (undefined 0x00 is 1, dictionary 0x11 is 18).
 */
public abstract class Value 
{
	public abstract int getSize();
	
	public abstract int getType();
	
	public abstract void readFrom(final InputStream in) throws IOException;
	public abstract void writeTo(final ByteArrayOutputStream out) throws IOException;

	/** Reads one value: its AMF3 marker, then its body. */
	public static Value readValue(InputStream in) throws IOException {
		int marker = in.read();
		Value value;
		switch (marker) {
			case 0x00:
				value = new TagValue(5);
				break;
			case 0x01:
				value = new TagValue(3);
				break;
			case 0x02:
				value = new TagValue(4);
				break;
			case 0x03:
				value = new TagValue(1);
				break;
			case 0x05:
				value = new DoubleValue(0.0);
				break;
			case 0x06:
				value = new StringValue();
				break;
			case 0x0A:
				value = new MapValue(new LinkedHashMap());
				break;
			case 0x11:
				value = new ObjectValue(new LinkedHashMap());
				break;
			default:
				// Integers (0x04) and arrays (0x09) are TagValue tags 2 and 0, whose bodies are not implemented.
				throw new IOException("unsupported AMF3 marker " + marker);
		}
		value.readFrom(in);
		return value;
	}

	/** Writes one value: its AMF3 marker, then its body. */
	public static void writeValue(ByteArrayOutputStream out, Value value) throws IOException {
		out.write(value.getType() - 1);
		value.writeTo(out);
	}

	/** Reads an AMF3 variable-length 29-bit integer. */
	public static int readU29(InputStream in) throws IOException {
		int result = 0;
		for (int i = 0; i < 4; i++) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("AMF3 integer cut short");
			}
			if (i == 3) {
				return result << 8 | b;
			}
			result = result << 7 | (b & 0x7f);
			if ((b & 0x80) == 0) {
				return result;
			}
		}
		return result;
	}

	/** Writes an AMF3 variable-length 29-bit integer. */
	public static void writeU29(ByteArrayOutputStream out, int value) {
		value &= 0x1fffffff;
		if (value < 0x80) {
			out.write(value);
		} else if (value < 0x4000) {
			out.write(value >> 7 | 0x80);
			out.write(value & 0x7f);
		} else if (value < 0x200000) {
			out.write(value >> 14 | 0x80);
			out.write(value >> 7 & 0x7f | 0x80);
			out.write(value & 0x7f);
		} else {
			out.write(value >> 22 | 0x80);
			out.write(value >> 15 & 0x7f | 0x80);
			out.write(value >> 8 & 0x7f | 0x80);
			out.write(value & 0xff);
		}
	}

	/** The bytes writeU29 takes for a value. */
	public static int sizeU29(int value) {
		value &= 0x1fffffff;
		return value < 0x80 ? 1 : value < 0x4000 ? 2 : value < 0x200000 ? 3 : 4;
	}
}
