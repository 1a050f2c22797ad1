// Stand-in for the img.ly editor SDK's typeface cache (not served by any registry).
package ly.img.android.pesdk.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Typefaces already loaded, by font file name.
 */
public final class m0_2 {
  public static final ConcurrentHashMap<String, Object> a = new ConcurrentHashMap<>();

  private m0_2() {
  }
}
