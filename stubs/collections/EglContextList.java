// Stand-in for the img.ly editor SDK's list of observers of one event (not served by any registry).
package collections;

import java.util.ArrayList;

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

  // w5-rox-render:
  /** Drops every item (the GL thread empties its list of context holders on terminate). */
  public synchronized void clear() {
    items.clear();
  }
}
