// Stand-in for the img.ly editor SDK's picked-media uri resolver (not served by any registry).
package uris;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import app.settingslist.StateHandler;

/**
 * Turns a uri handed back by a media picker into one the editor can keep reading: a content uri
 * keeps a lasting read grant where its provider offers one.
 */
public final class UriResolver {

  /**
   * Only static use is meant, so there are no instances.
   */
  private UriResolver() {
  }

  public static Uri resolve(StateHandler stateHandler, Uri uri) {
    // Other schemes, such as file uris, come back untouched.
    if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
      try {
        stateHandler.context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } catch (SecurityException e) {
        // The provider grants no lasting access; the grant that came with the pick still holds.
      }
    }
    // The same uri is always returned; only its permission state may change.
    return uri;
  }
}
