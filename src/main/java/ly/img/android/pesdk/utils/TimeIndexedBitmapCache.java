/*
 * Caches bitmaps by long key in a sorted TreeMap of soft entries and answers floor and nearest-key
 * lookups. Each lookup or replacement sets the entry's lastAccessTime to the current time, or to
 * -1 once its bitmap has been collected. put caps the map at 1000 entries. It evicts entries
 * marked -1 first, then the ones accessed least recently.
 */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

import cache.TimestampedBitmap;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import kotlin.jvm.internal.TypeIntrinsics;

public final class TimeIndexedBitmapCache {

  // Tree map will internal keep it sorted.
  // The nearest neighbor will be O(log N)
  public final TreeMap entries = new TreeMap<>();

  /**
   * Returns null when no key at or below key exists and also when the bitmap found has been
   * collected; in the second case the entry is marked -1, so put evicts it first.
   */
  public final TimestampedBitmap getFloorEntry(Number key) {
    Map.Entry entry = this.entries.floorEntry(key);
    TimestampedBitmap result = null;
    if (entry != null) {
      SoftBitmapEntry cacheEntry = (SoftBitmapEntry)entry.getValue();
      Object bitmap = cacheEntry.bitmapRef.get();
      long time;
      if (bitmap != null) {
        time = System.currentTimeMillis();
      } else {
        time = -1L;
      }

      cacheEntry.lastAccessTime = time;
      if (bitmap != null) {
        result = new TimestampedBitmap(entry.getKey(), bitmap);
      }
    }
    return result;
  }

  public final TimestampedBitmap getClosestEntry(Long key) {
    TreeMap entries = this.entries;
    Number before = (Number)entries.floorKey(key);
    Number after = (Number)entries.higherKey(key);

    // With no higher key, after falls back to before; on equal distance the later key wins, e.g.
    // keys 10 and 20 with query 15 return 20.
    if (after == null) {
      after = before;
    }

    if (before == null) {
      return after != null ? this.getFloorEntry(after) : null;
    } else {
      double afterDist = after.doubleValue();
      return Math.abs(before.doubleValue() - key.doubleValue())
          < Math.abs(afterDist - key.doubleValue())
          ? this.getFloorEntry(before)
          : this.getFloorEntry(after);
    }
  }

  public final void put(Long key, Bitmap bitmap) {
    TreeMap entries = this.entries;
    SoftBitmapEntry oldEntry = (SoftBitmapEntry)entries.put(key, new SoftBitmapEntry(bitmap));
    if (oldEntry != null) {
      long time;
      if (oldEntry.bitmapRef.get() != null) {
        time = System.currentTimeMillis();
      } else {
        time = -1L;
      }

      oldEntry.lastAccessTime = time;
    }

    // Example: 1003 entries with 5 marked -1 removes those 5 and leaves deleteCount at -2, so no
    // other entry is evicted.
    if (entries.size() > 1000) {
      int deleteCount = entries.size() - 1000;
      TreeMap entriesBySoftUsage = new TreeMap<>();
      ArrayList entriesToDelete = new ArrayList<>();

      for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
        long lastAccessTime = ((SoftBitmapEntry)entry.getValue()).lastAccessTime;
        if (lastAccessTime > 0L) {
          // Keyed by access time, so entries stamped in the same millisecond keep only the last
          // key here.
          entriesBySoftUsage.put(lastAccessTime, entry.getKey());
        } else {
          entriesToDelete.add(entry.getKey());
        }
      }

      for (Number deleteKey : (ArrayList<Number>) entriesToDelete) {
        entries.remove(deleteKey);
        --deleteCount;
      }

      if (deleteCount > 0) {
        for (int i = 0; i < deleteCount; ++i) {
          Map.Entry oldest = entriesBySoftUsage.pollFirstEntry();
          Number oldestKey = oldest != null ? (Number)oldest.getValue() : null;
          if (oldestKey != null) {
            TypeIntrinsics.asMutableMap(entries).remove(oldestKey);
          }
        }
      }
    }

  }
}
