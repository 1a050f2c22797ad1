// Stand-in for the img.ly editor SDK's CollectionUtils (not served by any registry).
package collections;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;

import authorization.SdkContext;

/**
 * Uri and permission checks the exporters use before they copy a source's EXIF data.
 */
public final class CollectionUtils {
  private CollectionUtils() {
  }

  public static boolean isContentUri(Uri uri) {
    return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme());
  }

  /**
   * True when the app may read the location of shared media (always so before Android Q).
   */
  public static boolean hasMediaLocationPermission() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
        || ContextCompat.checkSelfPermission(SdkContext.getContext(), Manifest.permission.ACCESS_MEDIA_LOCATION)
        == PackageManager.PERMISSION_GRANTED;
  }
}
