// Stand-in for the img.ly editor SDK's collector of asset files written while a settings list is parcelled (not served by any registry).
package ly.img.android.pesdk.utils;

import java.util.HashSet;

/**
 * While a tracking settings list is written, the names of the temp files made for it are added
 * to b; null when nothing collects.
 */
public final class q0_2 {
  public static HashSet<String> b;

  private q0_2() {
  }
}
