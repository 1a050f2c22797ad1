/*
 * An AMF3 dictionary (type 18, marker 0x11) that keeps its entries in MapValue's map and writes
 * each key and value with its own marker. Reading accepts only inline dictionaries with string
 * keys.
 */
package values;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ObjectValue extends MapValue {
	
	@Override
	public final int getSize() {
		// The U29 count with the inline flag, the weak-keys byte, then each marked key and value.
		int size = Value.sizeU29(this.values.size() << 1 | 1) + 1;
		Iterator iterator = this.values.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Two entries give header 5, which takes one byte, plus the flag byte for 2 so far; a
			// key "ab" (3 bytes) with a double (8) then adds 1 + 3 + 1 + 8 = 13.
			size += 1 + ((Value) entry.getKey()).getSize() + 1 + ((Value) entry.getValue()).getSize();
		}
		return size;
	}

	@Override
	public final int getType() {
		return 18;
	}

	@Override
	public final void readFrom(InputStream in) throws IOException {
		int header = Value.readU29(in);
		if ((header & 1) == 0) {
			throw new IOException("AMF3 dictionary references are not supported");
		}
		// The weak-keys flag does not matter to a reader.
		in.read();
		// The count is the header without its flag bit: header 5 means 2 entries.
		for (int i = header >> 1; i > 0; i--) {
			Value key = Value.readValue(in);
			if (!(key instanceof StringValue)) {
				throw new IOException("AMF3 dictionary keys other than strings are not supported");
			}
			this.values.put(key, Value.readValue(in));
		}
	}

	@Override
	public final void writeTo(ByteArrayOutputStream out) throws IOException {
		Value.writeU29(out, this.values.size() << 1 | 1);
		// The weak-keys flag is always written as 0.
		out.write(0);
		Iterator iterator = this.values.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			Value.writeValue(out, (Value) entry.getKey());
			Value.writeValue(out, (Value) entry.getValue());
		}
	}

	public ObjectValue(HashMap properties) {
	   super(properties);
	}
}
