// Stand-in for the img.ly editor SDK's Decoder (not served by any registry).
package ly.img.android.pesdk.backend.decoder;

import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import authorization.SdkContext;

/**
 * Opens the stream of an editor source.
 */
public abstract class Decoder {
  /**
   * The stream of the source at uri (content, file or resource uri), or null when there is none.
   */
  public static InputStream getInputStream(Uri uri) {
    if (uri == null) {
      return null;
    }
    try {
      return SdkContext.getContext().getContentResolver().openInputStream(uri);
    } catch (FileNotFoundException e) {
      return null;
    }
  }
}
