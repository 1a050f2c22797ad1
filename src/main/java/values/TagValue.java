/*
 * A value carried by its marker alone: the tag picks the type code, and so the marker that
 * Value.writeValue writes.
 */
package values;

import kotlin.NotImplementedError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final 
class TagValue extends Value
{
	public TagValue(int tag) {
		this.tag = tag;
	}
	
	public final int tag;
	
	@Override
	public final int getSize() {
		switch (tag) {
			case 0:
				throw new NotImplementedError("An operation is not implemented: Not yet implemented");
			case 2:
				throw new NotImplementedError("An operation is not implemented: Not yet implemented");
			default:
				return 0;
		}                      
	}

	@Override
	public final int getType() {
		// Tags 1, 3 and 4 give types 4, 2 and 3, which are markers 0x03, 0x01 and 0x02, matching
		// Value.readValue; tag 5, like any unlisted tag, falls to type 1, marker 0x00.
		switch (tag) {
			case 0:
				return 10;
			case 1:
				return 4;
			case 2:
				return 5;
			case 3:
				return 2;
			case 4:
				return 3;
			default:
				return 1;
		}                       
	}

	@Override
	public final void readFrom(InputStream in) {
		switch (tag) {
			case 0:
				throw new NotImplementedError("An operation is not implemented: Not yet implemented");
			case 2:
				throw new NotImplementedError("An operation is not implemented: Not yet implemented");
			// Tags without a body consume no bytes, just as getSize reports 0 and writeTo writes
			// nothing.
			default:
				return;
		}                      
	}

	@Override
	public final void writeTo(ByteArrayOutputStream out) {
		switch (tag) {
			case 0:
				throw new NotImplementedError("An operation is not implemented: Not yet implemented");
			case 2:
				throw new NotImplementedError("An operation is not implemented: Not yet implemented");
			default:
				return;
		}                      
	}
}
