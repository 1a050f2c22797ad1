/*
 * Creates a bitmap using the width, height and config from an ImageSize built from the request, or
 * a 1x1 ALPHA_8 bitmap when either resulting dimension is zero or negative.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

import imaging.ImageSize;
import java.util.concurrent.locks.ReentrantLock;

public final class BitmapUtils {

  public final static BitmapUtils INSTANCE;

  public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    ImageSize size = new ImageSize(width, height, config);
    int sizeWidth = size.width;
    if (sizeWidth > 0) {
      int sizeHeight = size.height;
      if (sizeHeight > 0) {
        return Bitmap.createBitmap(sizeWidth, sizeHeight, size.config);
      }
    }
    // Reached for a size such as 0 x 480.
    return Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
  }

  static {
    BitmapUtils instance = new BitmapUtils();
    new SizedLruCache(
      Math.min((int)(Runtime.getRuntime().maxMemory() / 10L), Integer.MAX_VALUE - 1)
    );
    INSTANCE = instance;
    new ReentrantLock();
  }
}
