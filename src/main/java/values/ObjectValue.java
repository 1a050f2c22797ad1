package values;

import T7.q_2;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * A MapValue reporting type 18 instead of 11; entry lookup comes from MapValue.
 */
public final class ObjectValue extends MapValue {
	
	@Override
	public final int getSize() {
		throw new q_2("An operation is not implemented: Not yet implemented", 1);
	}

	@Override
	public final int getType() {
		return 18;
	}

	@Override
	public final void readFrom(InputStream in) {
		throw new q_2("An operation is not implemented: Not yet implemented", 1);
	}

	@Override
	public final void writeTo(ByteArrayOutputStream out) {
		throw new q_2("An operation is not implemented: Not yet implemented", 1);
	}

	public ObjectValue(HashMap properties) {
	   super(properties);
	}
}
