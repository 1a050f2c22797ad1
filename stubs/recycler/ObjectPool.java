// Stand-in for the img.ly editor SDK's object pool (not served by any registry).
package recycler;

import java.util.ArrayDeque;

import kotlin.jvm.functions.Function0;
import ly.img.pool.Recyclable;
import ly.img.pool.Resettable;

/**
 * Keeps released objects (up to maxSize) for reuse; obtain resets a reused object or makes a new
 * one with the factory.
 */
public class ObjectPool {
  private final Function0 factory;
  private final int maxSize;
  private final ArrayDeque<Object> free = new ArrayDeque<>();

  public ObjectPool(Function0 factory, int maxSize) {
    this.factory = factory;
    this.maxSize = maxSize;
  }

  public Object obtain() {
    Object item;
    synchronized (free) {
      item = free.poll();
    }
    if (item == null) {
      return factory.invoke();
    }
    if (item instanceof Resettable) {
      ((Resettable) item).reset();
    }
    return item;
  }

  /**
   * Obtains an object and chains it behind the owner, so it is recycled together with it.
   */
  public Object obtainFor(Recyclable owner) {
    Object item = obtain();
    if (item instanceof Recyclable) {
      Recyclable recyclable = (Recyclable) item;
      recyclable.setNext(owner.getNext());
      owner.setNext(recyclable);
    }
    return item;
  }

  public void release(Object item) {
    synchronized (free) {
      if (free.size() < maxSize) {
        free.push(item);
      }
    }
  }
}
