// Stand-in for the img.ly editor SDK's ERROR.LicenceDoNotCoverFeatureException (not served by any registry).
package ly.img.android.pesdk.backend.model.constant;

/**
 * Thrown when a tool is opened whose feature the editor licence does not cover.
 */
public final class ERROR$LicenceDoNotCoverFeatureException extends RuntimeException {
  public ERROR$LicenceDoNotCoverFeatureException(String message) {
    super(message);
  }
}
