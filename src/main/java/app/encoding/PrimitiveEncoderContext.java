/*
 * Chainable sink for a single string or boolean value; each add may throw IOException.
 */
package app.encoding;

import java.io.IOException;

public interface PrimitiveEncoderContext {
    PrimitiveEncoderContext addString(String value) throws IOException;

    PrimitiveEncoderContext addBoolean(boolean value) throws IOException;
}
