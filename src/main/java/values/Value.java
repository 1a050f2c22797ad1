package values;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A typed value with its own size, type code and stream read and write.
 */
public abstract class Value 
{
	public abstract int getSize();
	
	public abstract int getType();
	
	public abstract void readFrom(final InputStream in) throws IOException;
	public abstract void writeTo(final ByteArrayOutputStream out) throws IOException;
}
