/*
 * An ArrayList whose iterator() hands out PooledIterator objects, reusing ones parked in a static
 * 1000-slot array shared by every list. An iterator parks itself in that array once hasNext
 * returns false. iterator() takes one out and rebinds it to this list and the list's current size.
 */
package app.settingslist;

import java.util.ArrayList;
import java.util.Iterator;

public final class PooledArrayList extends ArrayList {
    public static final PooledIterator[] iteratorPool;

    // Reuses a finished iterator from the shared pool when one is available.
    @Override
    public final Iterator iterator() {
        final PooledIterator[] iteratorPool = PooledArrayList.iteratorPool;
        synchronized (iteratorPool) {
            // Slots are scanned in order, and each non-null slot visited is emptied. An entry not
            // marked pooled is dropped and the scan continues.
            for (int i = 0; i < 1000; ++i) {
                if (PooledArrayList.iteratorPool[i] != null) {
                    final PooledIterator reused = PooledArrayList.iteratorPool[i];
                    PooledArrayList.iteratorPool[i] = null;
                    if (reused.pooled) {
                        reused.list = this;
                        // The size is captured now, so elements added after iterator() is called
                        // are not visited.
                        reused.size = this.size();
                        reused.cursor = 0;
                        return reused;
                    }
                }
            }
        }
        // When no pooled iterator is available, a new one is made and marked not pooled, so it can
        // park itself once exhausted.
        final PooledIterator created = new PooledIterator();
        created.pooled = false;
        created.size = 0;
        created.cursor = 0;
        created.list = this;
        created.size = this.size();
        created.cursor = 0;
        return created;
    }

    static {
        iteratorPool = new PooledIterator[1000];
    }
}
