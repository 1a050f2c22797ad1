// Stand-in for the img.ly editor SDK's CropStyle (not served by any registry).
package crop;

/**
 * How the crop frame is shown: as a rectangle, or as a circle inside the frame.
 */
public final class CropStyle {
  /** The plain rectangular crop frame. */
  public static final CropStyle RECT = new CropStyle(false);

  public final boolean circle;

  public CropStyle(boolean circle) {
    this.circle = circle;
  }
}
