// Stand-in for the img.ly editor SDK's product type (IMGLYProduct; not served by any registry).
package authorization;

/**
 * The editor product a settings list belongs to. Which features a product may use is decided by
 * the loaded licence only.
 */
public enum ExportListener {
  UNKNOWN,
  PESDK,
  VESDK;

  /**
   * True only when the licence of this product is valid and enables the feature.
   */
  public boolean supports(Feature feature) {
    // UNKNOWN has no licence slot, so it supports nothing.
    if (this == UNKNOWN) {
      return false;
    }
    // PESDK reads licence slot 1, VESDK slot 2.
    License license = Authorization.getLicense(this == PESDK ? 1 : 2);
    // A missing or invalid licence means no feature.
    return license != null && license.valid && license.isFeatureEnabled(feature);
  }
}
