// Stand-in for the img.ly editor SDK's ImageSize (not served by any registry).
package model;

/**
 * The pixel size of an image or video frame and its rotation in degrees.
 */
public final class ImageSize {
  public static final ImageSize ZERO = new ImageSize(0, 0, 0);

  public final int width;
  public final int height;
  public final int rotation;

  public ImageSize(int width, int height, int rotation) {
    this.width = width;
    this.height = height;
    this.rotation = rotation;
  }

  public ImageSize(int width, int height) {
    this(width, height, 0);
  }

  /**
   * True when the size has no area.
   */
  /** Width divided by height, e.g. 1.5 for 1500x1000. */
  public float aspect() {
    return width / (float) height;
  }

  public boolean isEmpty() {
    return width <= 0 || height <= 0;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ImageSize)) return false;
    ImageSize that = (ImageSize) o;
    return width == that.width && height == that.height && rotation == that.rotation;
  }

  @Override
  public int hashCode() {
    return (width * 31 + height) * 31 + rotation;
  }

  @Override
  public String toString() {
    return "ImageSize(" + width + ", " + height + ", " + rotation + ")";
  }
}
