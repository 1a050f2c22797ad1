// Stand-in for the img.ly editor SDK's LazyHolder (not served by any registry).
package ly.img.android.pesdk.utils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A value made by createBlock on first read, and made again when isReleased reports the held one
 * released.
 */
public final class LazyHolder<T> {
  public final Function0<T> createBlock;
  public final Function1<T, Boolean> isReleased;
  /** The value made last, or null before the first read. */
  public volatile T value;
  /** Tasks queued for the value that have not run yet, counted by whoever queues them. */
  public final java.util.concurrent.atomic.AtomicInteger taskCounter = new java.util.concurrent.atomic.AtomicInteger();

  public LazyHolder(Function0<T> createBlock, Function1<T, Boolean> isReleased) {
    this.createBlock = createBlock;
    this.isReleased = isReleased;
  }

  public synchronized T getValue() {
    T current = value;
    if (current == null || isReleased.invoke(current)) {
      current = createBlock.invoke();
      value = current;
    }
    return current;
  }
}
