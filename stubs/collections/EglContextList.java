// Stand-in for the img.ly editor SDK's list of observers of one event (not served by any registry).
package collections;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A list of observers read by index while one dispatch iterates it: beginIteration takes a
 * snapshot (false when empty), getOrNull reads it, endIteration drops it.
 */
public final class EglContextList {
  private final ArrayList<Object> items;
  private final ThreadLocal<Object[]> snapshot = new ThreadLocal<>();

  public EglContextList(int initialCapacity) {
    this.items = new ArrayList<>(initialCapacity);
  }

  public synchronized void add(Object item) {
    items.add(item);
  }

  public synchronized boolean remove(Object item) {
    return items.remove(item);
  }

  public boolean beginIteration() {
    Object[] copy;
    synchronized (this) {
      copy = items.toArray();
    }
    if (copy.length == 0) {
      return false;
    }
    snapshot.set(copy);
    return true;
  }

  public Object getOrNull(int index) {
    Object[] copy = snapshot.get();
    return copy != null && index >= 0 && index < copy.length ? copy[index] : null;
  }

  public void endIteration() {
    snapshot.remove();
  }

  // w5-editor2:
  /**
   * Adds and removes waiting for the SDK's drain task. This list applies both at once and keeps
   * strong references, so the queues stay empty and the weak reference slots unused.
   */
  public final LinkedBlockingQueue<Object> pendingAdds = new LinkedBlockingQueue<>();
  public final LinkedBlockingQueue<Object> pendingRemoves = new LinkedBlockingQueue<>();
  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
  public final WeakReference<?>[] references = new WeakReference<?>[0];

  /** Adds the item; the flag (apply now or queue) makes no difference here. */
  public void add(Object item, boolean immediately) {
    add(item);
  }

  // w5-rox-render:
  /** Drops every item (the GL thread empties its list of context holders on terminate). */
  public synchronized void clear() {
    items.clear();
  }
}
