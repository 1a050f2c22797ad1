/*
 * Holds the two License slots the SDK checks and builds License objects from a string resource or
 * an asset file. SdkContext reads a slot through getLicense, and the preferences name here is
 * shared with SdkContext and TrackingThread.
 */
package authorization;

import android.widget.Toast;

import java.io.IOException;

import ly.img.android.AuthorizationException;

public final class Authorization {
  public static Authorization instance;
  /**
   * Computed when the class is first loaded, so SdkContext.context must already be set or class
   * initialization fails with the RuntimeException from getContext.
   */
  public static final String PREFERENCES_NAME = SdkContext.getContext().getPackageName() + "_authorization_preferences";
  public static final Object LOCK = new Object();
  public static final int UNSET_RESOURCE_ID = -1;
  public static final int UNSET_INDEX = -1;
  public static String licenseName = "";
  public static String licenseUrl = "";

  public static final License PRIMARY_LICENSE_CONFIG = new License(1);
  public static final License SECONDARY_LICENSE_CONFIG = new License(2);
  public static License primaryLicense = PRIMARY_LICENSE_CONFIG;
  public static License secondaryLicense = SECONDARY_LICENSE_CONFIG;

  public static Authorization getInstance() {
    if (instance == null) {
      instance = new Authorization();
    }
    return instance;
  }

  /**
   * A resource id wins over a file name; with id -1 and a null or empty file name the passed
   * config comes back unchanged.
   */
  public static License loadLicense(int licenseRes, String licenseFile, License config) {
    try {
      if (licenseRes != -1) {
        config = new License(SdkContext.getContext().getString(licenseRes));
      }
      else if (licenseFile != null && licenseFile.length() > 0) {
        config = new License(License.readFile(licenseFile));
      }
    }
    catch (IOException e) {
      // Duration 1 is Toast.LENGTH_LONG, and the toast is shown before the exception is thrown.
      Toast.makeText(SdkContext.getContext(), "Could not find \"LICENSE\" file in assets folder. Please provide one.", 1).show();

      throw new AuthorizationException("Could not find \"LICENSE\" file in assets folder. Please provide one.");
    }
    catch (LicenseException e2) {
      throw new AuthorizationException(e2.getMessage(), e2);
    }
      
    return config;
  }

  public static License getLicense(int licenseIndex) {
    // Index 1 selects the primary slot; every other index, not just 2, gets the secondary one.
    return licenseIndex == 1 ? primaryLicense : secondaryLicense;
  }

  // Terminates the process once the instance is finalized
  @Override
  public final void finalize() throws Throwable {
    super.finalize();
    System.exit(0);
  }
}
