/*
 * InputStreamReader over a stream with the platform default charset, used by UrlReader.
 */
package authorization;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class StreamReader extends InputStreamReader {
  public StreamReader(InputStream in) { super(in); }
}
