package values;

import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A map whose keys are StringValue and whose values are Value.
 */
public class MapValue extends Value {
	public final HashMap values;

	public MapValue(HashMap properties) {
		super();
		Intrinsics.checkNotNullParameter(properties, "properties");
		this.values = properties;
	}

	@Override
	public int getSize() {
		// Traits byte and empty class name, each key and marked value, then the empty closing key.
		int size = 3;
		Iterator iterator = this.values.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			size += ((StringValue) entry.getKey()).getSize() + 1 + ((Value) entry.getValue()).getSize();
		}
		return size;
	}

	@Override
	public int getType() {
		return 11;
	}

	@Override
	public void readFrom(InputStream in) throws IOException {
		int traits = Value.readU29(in);
		// Object and trait references need the message's reference tables; externalizable objects need their class.
		if ((traits & 1) == 0 || (traits & 2) == 0) {
			throw new IOException("AMF3 object and trait references are not supported");
		}
		if ((traits & 4) != 0) {
			throw new IOException("externalizable AMF3 objects are not supported");
		}
		new StringValue().readFrom(in);
		ArrayList sealedNames = new ArrayList();
		for (int i = traits >>> 4; i > 0; i--) {
			StringValue name = new StringValue();
			name.readFrom(in);
			sealedNames.add(name);
		}
		for (Object name : sealedNames) {
			this.values.put(name, Value.readValue(in));
		}
		// Dynamic members follow as key and value pairs up to an empty key.
		if ((traits & 8) != 0) {
			while (true) {
				StringValue key = new StringValue();
				key.readFrom(in);
				if (key.value.isEmpty()) {
					break;
				}
				this.values.put(key, Value.readValue(in));
			}
		}
	}

	@Override
	public void writeTo(ByteArrayOutputStream out) throws IOException {
		// An anonymous dynamic object: inline traits with no sealed members (0x0B) and an empty class name.
		out.write(0x0B);
		out.write(0x01);
		Iterator iterator = this.values.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			((StringValue) entry.getKey()).writeTo(out);
			Value.writeValue(out, (Value) entry.getValue());
		}
		out.write(0x01);
	}

	public final Value getValue(String key) {
		// Linear scan over entries, since keys are compared by their string content, not as map
		// keys.
		Iterator iterator = this.values.entrySet().iterator();

		Map.Entry entry;
		do {
			if (!iterator.hasNext()) {
				// Returns null when no key matches, including on an empty map.
				return null;
			}

			// A key that is not a StringValue throws ClassCastException.
			entry = (Map.Entry) iterator.next();
		} while (!Intrinsics.areEqual(((StringValue) entry.getKey()).value, key));

		return (Value) entry.getValue();
	}
}
