// Stand-in for the img.ly editor SDK's WeakCallSet (not served by any registry).
package ly.img.android.pesdk.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of callbacks held weakly: a callback nobody else keeps is dropped, and iterating works on
 * a snapshot of the callbacks still alive.
 */
public class WeakCallSet<T> implements Iterable<T> {
  private final CopyOnWriteArrayList<WeakReference<T>> references = new CopyOnWriteArrayList<>();

  public void addCallback(T callback) {
    for (WeakReference<T> reference : references) {
      if (reference.get() == callback) {
        return;
      }
    }
    references.add(new WeakReference<>(callback));
  }

  /**
   * Removes the callback; with all set, references already collected are dropped too.
   */
  public void removeCallback(T callback, boolean all) {
    for (WeakReference<T> reference : references) {
      T item = reference.get();
      if (item == callback || (all && item == null)) {
        references.remove(reference);
      }
    }
  }

  @Override
  public Iterator<T> iterator() {
    ArrayList<T> alive = new ArrayList<>();
    for (WeakReference<T> reference : references) {
      T item = reference.get();
      if (item != null) {
        alive.add(item);
      }
    }
    return alive.iterator();
  }
}
