// Stand-in for the img.ly editor SDK's row holder registry of a list adapter (not served by any registry).
package ly.img.android.pesdk.ui.adapter;

import android.util.SparseArray;

import java.lang.ref.Reference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Ids for the row holders an adapter has bound: weak references by id, the ids bound since the
 * last setItems, and the items generation each holder was bound in.
 */
public final class ViewHolderRegistry {
  public final AdapterBase adapter;
  /**
   * Guards references, scopes and activeIds; update holds it for the whole sweep.
   */
  public final ReentrantLock lock = new ReentrantLock();
  public final SparseArray<Reference> references = new SparseArray<>();
  public final SparseArray<Object> scopes = new SparseArray<>();
  public final Set<Integer> activeIds = new HashSet<>();
  /**
   * Compared with each holder's stored scope; an Integer scope that differs from it marks that
   * holder as bound for older items.
   */
  public final AtomicInteger generation = new AtomicInteger();
  public int nextId;

  public ViewHolderRegistry(AdapterBase adapter) {
    this.adapter = adapter;
  }

  /**
   * Drops the ids whose holder is gone or was bound for an older generation of the items.
   */
  public void update() {
    lock.lock();
    try {
      int current = generation.get();
      // Walks from the end, so removeAt does not shift the entries still to be visited.
      for (int i = references.size() - 1; i >= 0; i--) {
        int id = references.keyAt(i);
        Object scope = scopes.get(id);
        // An id is removed when its holder was collected, or when its scope is an Integer other
        // than the current generation and the id is not active. Example: with generation 3 and
        // scope 2, an inactive id is removed and an active one is kept. A scope that is not an
        // Integer never counts as stale.
        if (references.valueAt(i).get() == null
            || (scope instanceof Integer && (Integer) scope != current && !activeIds.contains(id))) {
          references.removeAt(i);
          scopes.remove(id);
          activeIds.remove(id);
        }
      }
    } finally {
      lock.unlock();
    }
  }
}
