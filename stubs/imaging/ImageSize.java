// Stand-in for the img.ly editor SDK's bitmap size key (width, height and pixel format; not served by any registry).
package imaging;

import android.graphics.Bitmap;

/**
 * The size and pixel format of a bitmap; equal keys share cached bitmaps.
 */
public final class ImageSize {
  public final int width;
  public final int height;
  public final Bitmap.Config config;

  public ImageSize(int width, int height, Bitmap.Config config) {
    this.width = width;
    this.height = height;
    this.config = config;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ImageSize)) return false;
    ImageSize that = (ImageSize) o;
    return width == that.width && height == that.height && config == that.config;
  }

  @Override
  public int hashCode() {
    return (width * 31 + height) * 31 + (config == null ? 0 : config.hashCode());
  }
}
