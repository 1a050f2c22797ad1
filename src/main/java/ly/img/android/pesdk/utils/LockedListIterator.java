/*
 * Walks a SynchronizedList's backing ArrayList by index, and unlocks the list's lock when hasNext
 * finds the end. The caller must therefore hold that lock before iterating and run the loop to the
 * end, because leaving early skips the unlock.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;

import locking.SynchronizedList;

public final class LockedListIterator implements Iterator {
    public final SynchronizedList synchronizedList;
    /**
     * Number of items already returned, which is also the index of the next one.
     */
    public int index;

    public LockedListIterator(SynchronizedList synchronizedList) {
        this.synchronizedList = synchronizedList;
        this.index = 0;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        SynchronizedList synchronizedList = this.synchronizedList;
        if (((ArrayList) synchronizedList.items).size() > this.index) {
            return true;
        }
        // The lock is released once the iteration is finished
        ((Lock) synchronizedList.lock).unlock();
        return false;
    }

    @Override // java.util.Iterator
    public Object next() {
        SynchronizedList synchronizedList = this.synchronizedList;
        int current = this.index;
        this.index = current + 1;
        // next does not check the bounds, so calling it past the end throws
        // IndexOutOfBoundsException from ArrayList.get.
        return ((ArrayList) synchronizedList.items).get(current);
    }
}
