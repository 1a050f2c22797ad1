// Stand-in for the img.ly editor SDK's License (not served by any registry).
package authorization;

import java.io.IOException;
import java.io.InputStream;

/**
 * An img.ly licence. The SDK checks the licence's signature with its own key, which is not
 * available: a licence text can be read, but it is never taken as valid, so no feature is
 * enabled by it.
 */
public final class License {
  /**
   * Set false by the slot constructor; isFeatureEnabled returns it for every feature.
   */
  public boolean valid;
  public String[] domains = new String[0];
  public String apiToken = "";
  /**
   * Licence slot, 1 or 2 from the slot constructor; the text constructor sets 0.
   */
  public final int index;

  /**
   * The unloaded licence config of the given slot (1 primary, 2 secondary).
   */
  public License(int index) {
    this.index = index;
    this.valid = false;
  }

  /**
   * Reads a licence text. Its signature cannot be checked here, so it throws like an invalid
   * licence does.
   */
  public License(String content) throws LicenseException {
    this.index = 0;
    // Null or empty text gets its own message.
    if (content == null || content.length() == 0) {
      throw new LicenseException("The license is empty.");
    }
    // Any other text throws as well, so this constructor never yields a License.
    throw new LicenseException("The license signature can not be verified.");
  }

  /**
   * Reads a licence file from the app's assets.
   */
  public static String readFile(String name) throws IOException {
    // Assets.open throws IOException for a missing file, and it reaches the caller.
    InputStream in = SdkContext.getContext().getAssets().open(name);
    try {
      StringBuilder sb = new StringBuilder();
      byte[] buffer = new byte[4096];
      int n;
      // read returns -1 at the end of the stream; each chunk of up to 4096 bytes is decoded as
      // UTF-8 on its own.
      while ((n = in.read(buffer)) != -1) {
        sb.append(new String(buffer, 0, n, "UTF-8"));
      }
      return sb.toString();
    } finally {
      // The stream is closed even when reading fails.
      in.close();
    }
  }

  public boolean isFeatureEnabled(Feature feature) {
    return valid;
  }
}
