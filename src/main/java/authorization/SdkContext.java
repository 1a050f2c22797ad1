/*
 * Keeps the application Context that the authorization code needs and counts edits for license
 * tracking. trackLicenseUse bumps a counter in the shared authorization preferences and hands it,
 * with the license's domains and token, to a TrackingThread, which calls getVersionString while
 * building its request. context must be assigned before any of this runs, since getContext throws
 * otherwise.
 */
package authorization;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

public abstract class SdkContext {
  public static Context context;
  public static String version;
  public static boolean initialized;
  public static final Paint paint = new Paint();
  public static final Canvas canvas = new Canvas();

  public static boolean isLicenseValid(int licenseIndex) {
    // Calls the static getLicense through the instance, so index 1 reads the primary slot and any
    // other index the secondary.
    return Authorization.getInstance().getLicense(licenseIndex).valid;
  }

  public static Context getContext() {
    Context result;
    if (context != null) {
      result = context;
    }
    else {
      throw new RuntimeException("Please Call PESDK.init() in Application onCreate");
    }
    return result;
  }

  public static void trackLicenseUse(int licenseIndex) {
    Authorization.getInstance();
    License license = Authorization.getLicense(licenseIndex);
    if (license != null) {
      if (!license.isFeatureEnabled(Feature.NO_EXPORT_TRACKING)) {
        try {
          String prefsName = Authorization.PREFERENCES_NAME;
          Context context = getContext();
          SharedPreferences sharedPrefs = context.getSharedPreferences(prefsName, 0);

          int count = sharedPrefs.getInt("edit_count", 0);
          // A stored negative count is logged and restarted at 1, so the value stored and sent is
          // always at least 1.
          if (count >= 0) {
            ++count;
          }
          else {
            String tag = "IMGLY";
            String msg = "Please, do not hack the license check photoeditorsdk.com";
            Log.i(tag, msg);
            count = 1;
          }

          sharedPrefs.edit().putInt("edit_count", count).apply();
          String[] domains = license.domains;
          String token = license.apiToken;
          TrackingThread thread = new TrackingThread();
          thread.domains = domains;
          thread.token = token;
          thread.editCount = count;
          thread.start();
        }
        catch (Exception e2) {
          ;
        }
      }
    }
  }

  public static Resources getResources() {
    Context context;
    Resources resources;
    if ((context = SdkContext.context) != null) {
      resources = context.getResources();
    } else {
      Log.e("ImgLySdk", "Please Call IMGLY.init() in Application onCreate");

      // Without a context this falls back to system resources instead of throwing.
      resources = Resources.getSystem();
    }

    return resources;
  }

  // Rebuilds the version string without '&' and '?' characters
  public static String getVersionString() {
    if (SdkContext.version == null) {
      SdkContext.version = "";
    }

    String versionCode = "";
    int i = 0;
    // split drops trailing empty parts, so "1.2." gives "1.2", and "7.1&b?" becomes "7.1b".
    for (String item : SdkContext.version.split("[.]")) {
      item = item.replace("&", "");
      item = item.replace("?", "");
      StringBuilder sb = new StringBuilder(versionCode);
      versionCode = sb.append(i == 0 ? "" : ".").append(item).toString();
      i++;
    }

    return versionCode;
  }
}
