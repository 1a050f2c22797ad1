package values;

import T7.q_2;

import Y7.i_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
		i_2.j(properties, "properties");
		this.values = properties;
	}

	@Override
	public int getSize() {
		throw new q_2("An operation is not implemented: Not yet implemented", 1);
	}

	@Override
	public int getType() {
		return 11;
	}

	@Override
	public void readFrom(InputStream in) {
		throw new q_2("An operation is not implemented: Not yet implemented", 1);
	}

	@Override
	public void writeTo(ByteArrayOutputStream out) {
		throw new q_2("An operation is not implemented: Not yet implemented", 1);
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
		} while (!i_2.c(((StringValue) entry.getKey()).value, key));

		return (Value) entry.getValue();
	}
}
