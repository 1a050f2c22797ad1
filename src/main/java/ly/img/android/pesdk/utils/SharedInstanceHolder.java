package ly.img.android.pesdk.utils;

/**
 * Holds the single shared instance of this class.
 */
public final class SharedInstanceHolder {

  /**
   * Only instance; the class has no state.
   */
  public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();
}
