/*
 * LruCache that weighs each entry as bitmap count times width times height times 4 bytes, so
 * maxSize is a byte budget.
 */
package ly.img.android.pesdk.utils;

import android.util.LruCache;

import imaging.ImageSize;
import java.util.AbstractCollection;
import java.util.LinkedHashSet;

public final class SizedLruCache extends LruCache {

  @Override
  public final int sizeOf(Object key, Object value) {
    ImageSize size = (ImageSize) key;
    AbstractCollection bitmaps = (LinkedHashSet) value;
    int pixelCount = size.width * size.height;
    // For example, 3 bitmaps of 100x50 weigh 60000.
    return bitmaps.size() * pixelCount * 4;
  }

  public SizedLruCache(int maxSize) {
    super(maxSize);
  }
}
