/*
 * Reads an HTTP response body line by line into one string, which TrackingThread parses as JSON.
 */
package authorization;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlReader extends BufferedReader {
  // Accumulates every line read, across all calls
  public static String msg = "";

  public UrlReader(Reader reader) { 
    super(reader); 
  }

  public static String readUrl(URL url) throws IOException {
    String urlReadResult;
    BufferedReader in = new UrlReader(new StreamReader(((HttpURLConnection) url.openConnection()).getInputStream()));

    for (;;) {
      String msg1 = in.readLine();
      if (msg1 == null) {
        break;
      }
      // Lines are joined without separators, and since readUrl never clears msg, a later call
      // returns earlier responses in front of the new one.
      msg = new StringBuilder().append(msg).append(msg1).toString();
    }

    urlReadResult = msg;
    return urlReadResult;
  }
}
