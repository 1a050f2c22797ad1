/*
 * Fans out each ListChangeListener event to every listener held in the inherited WeakCallSet, by
 * iterating the set and forwarding the same arguments unchanged. Each method first rejects a null
 * data list through Kotlin's parameter check, so a null fails before any listener is called.
 * LinkedArrayList is the caller shown here, reaching it through its callbacks field after every
 * mutation, and listeners are added and removed there through onAttached and onDetached.
 */
package ly.img.android.pesdk.utils;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ListCallbackSet extends WeakCallSet implements ListChangeListener {
    @Override
    public final void onDataSetChanged(List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onDataSetChanged(data);
        }
    }

    @Override
    public final void onRangeReplaced(int start, int end, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onRangeReplaced(start, end, data);
        }
    }

    @Override
    public final void onRangeUpdated(int start, int end, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onRangeUpdated(start, end, data);
        }
    }

    @Override
    public final void onItemsInserted(int position, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onItemsInserted(position, data);
        }
    }

    @Override
    public final void onItemsRemoved(int position, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onItemsRemoved(position, data);
        }
    }

    @Override
    public final void onItemsMoved(int position, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onItemsMoved(position, data);
        }
    }

    @Override
    public final void onItemsChanged(int position, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onItemsChanged(position, data);
        }
    }

    @Override
    public final void onRangeMoved(int from, int to, List data) {
        Intrinsics.checkNotNullParameter((Object) data, "data");
        Iterator iterator = this.iterator();
        while (iterator.hasNext()) {
            ((ListChangeListener) iterator.next()).onRangeMoved(from, to, data);
        }
    }
}
