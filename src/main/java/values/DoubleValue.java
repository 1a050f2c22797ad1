/*
 * An AMF3 double (type 6, written after marker 0x05) whose body is the eight bytes of its IEEE 754
 * bits, most significant first, since ByteBuffer defaults to big-endian.
 */
package values;

import rtmp.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class DoubleValue extends Value {
	public double value;

	public DoubleValue(double value) {
		this.value = value;
	}

	@Override
	public final int getSize() {
		return 8;
	}

	@Override
	public final int getType() {
		return 6;
	}

	@Override
	public final void readFrom(InputStream in) throws IOException {
		byte[] bytes;
		bytes = new byte[8];
		StreamUtils.readUntil(in, bytes);
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		this.value = Double.longBitsToDouble(buffer.getLong());
	}

	@Override
	public final void writeTo(ByteArrayOutputStream out) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(8);
		// Raw bits keep the exact NaN bit pattern rather than collapsing it to the canonical one.
		ByteBuffer filled = buffer.putLong(Double.doubleToRawLongBits(this.value));
		out.write(filled.array());
	}
}
