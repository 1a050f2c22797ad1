package ly.img.android.pesdk.utils;

import android.util.LruCache;

/**
 * This Class is a static holder of the LruCache
 */
public abstract class LruCacheHolder {

  /**
   * Limit of 12 entries, counted by entry number because sizeOf is not overridden.
   */
  public final static LruCache cache = new LruCache<>(
        12
  );

}
