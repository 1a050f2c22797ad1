/*
 * Iterator over a PooledArrayList up to the size captured when it was handed out. The first time
 * hasNext finds the cursor at that size, it marks itself pooled, drops its list and, under the
 * array's lock, parks in the first free slot of the shared array. If all 1000 slots are taken, it
 * is not parked.
 */
package app.settingslist;

import java.util.AbstractList;
import java.util.Iterator;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public final class PooledIterator implements Iterator {
    public PooledArrayList list;
    public int size;
    public int cursor;
    /**
     * Volatile and set under the pool's lock; true means the iterator is detached and may be
     * handed out again.
     */
    public volatile boolean pooled;

    @Override
    public final boolean hasNext() {
        if (this.cursor < this.size) {
            return true;
        }
        // Once exhausted, the iterator returns itself to the shared pool.
        if (!this.pooled) {
            final PooledIterator[] iteratorPool = PooledArrayList.iteratorPool;
            synchronized (iteratorPool) {
                this.pooled = true;
                this.list = null;
                for (int i = 0; i < 1000; ++i) {
                    if (PooledArrayList.iteratorPool[i] == null) {
                        PooledArrayList.iteratorPool[i] = this;
                        return false;
                    }
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final Object next() {
        final AbstractList list = this.list;
        // Elements are cast to AbsLayerSettings. After detachment the list is null, so next
        // returns null; the cursor is not checked against size here.
        return (list != null) ? ((AbsLayerSettings) list.get(cursor++)) : null;
    }
}
