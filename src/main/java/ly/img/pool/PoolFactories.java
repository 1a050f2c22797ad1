// Stand-in for the img.ly editor SDK's pool factories (not served by any registry).
package ly.img.pool;

import android.graphics.Rect;

import kotlin.jvm.functions.Function0;

/**
 * Factories that make new objects for the pools.
 */
public final class PoolFactories {
  /**
   * Every call makes a new object: HOLDER a fresh PooledHolder, RECT an empty Rect with all four
   * edges zero.
   */
  public static final Function0<Object> HOLDER = PooledHolder::new;
  public static final Function0<Object> RECT = Rect::new;

  private PoolFactories() {
  }
}
