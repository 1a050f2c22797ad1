/*
 * Holds a bitmap softly, so the collector may clear it, and keeps an access time that eviction
 * orders by.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

public final class SoftBitmapEntry {
   public final SoftReference bitmapRef;
   public long lastAccessTime;

   public SoftBitmapEntry(Bitmap bitmap) {
      this.bitmapRef = new SoftReference<>(bitmap);
      this.lastAccessTime = System.currentTimeMillis();
   }
}
