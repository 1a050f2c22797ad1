/*
 * An ArrayList that keeps each element implementing LinkedItem chained to its list neighbours
 * through previous and next parts, and reports every change to the listeners in callbacks. Each
 * mutating method first changes the backing array through super, then calls linkItem for the
 * affected elements to rewire links, then fires one callback on the shared callback set. Links are
 * read from the array on insertion but from the item's own stored parts on removal. The list can
 * be written to a Parcel and rebuilt from one, relinking elements as they are read.
 */
package ly.img.android.pesdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

import app.settingslist.LinkedListContract;
import app.settingslist.ParcelableCreatorFactory;
import app.model.LinkedNode;
import kotlin.ranges.IntProgression;
import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;
import media.LinkTarget;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LinkedArrayList<T> extends ArrayList<T> implements Parcelable, ChangeListener, LinkedListContract {
    public static final Parcelable.Creator<LinkedArrayList> CREATOR = new ParcelableCreatorFactory(24);
    /**
     * Shared by all mutations; onAttached and onDetached add and remove the listeners it forwards
     * to.
     */
    public final ListCallbackSet callbacks = new ListCallbackSet();

    public LinkedArrayList() {
    }

    /**
     * Only the capacity reaches ArrayList; the second argument is not used.
     */
    public LinkedArrayList(int initialCapacity, int ignored) {
        super(initialCapacity);
    }

    @Override
    public boolean add(T t) {
        boolean add = super.add(t);

        // Linking after super.add means the element at top - 1 becomes the previous part and, with
        // nothing at top + 1, the next part is set to null.
        int top = super.size() - 1;
        linkItem(top, t);

        callbacks.onItemsRemoved(top, this);
        return add;
    }

    @Override
    public void add(int i, T t) {
        super.add(i, t);
        linkItem(i, t);
        callbacks.onItemsRemoved(i, this);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        Intrinsics.checkNotNullParameter(c, "elements");

        int oldSize = super.size();
        boolean add = super.addAll(c);

        // All new elements are already in the array, so each is linked to both real neighbours;
        // e.g. oldSize 3 and two items link at indices 3 and 4, and the callback gets the range 3
        // to 5.
        int i = 0;
        for (Object item : c) {
            int next = i + 1;
            // The counter going negative means int overflow, which is reported instead of linking
            // at a bogus index.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            linkItem(i + oldSize, item);
            i = next;
        }

        int newSize = oldSize + c.size();
        callbacks.onRangeReplaced(oldSize, newSize, this);
        return add;
    }

    @Override
    public boolean addAll(int i, Collection<? extends T> c) {
        Intrinsics.checkNotNullParameter(c, "elements");

        boolean add = super.addAll(i, c);

        int i2 = 0;
        for (Object item : c) {
            int i3 = i2 + 1;

            if (i2 < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            linkItem(i2 + i, item);
            i2 = i3;
        }

        // End of the inserted range, exclusive: inserting three items at index 2 reports the range
        // 2 to 5.
        int newSize = i + c.size();
        callbacks.onRangeReplaced(i, newSize, this);
        return add;
    }

    @Override
    public final T remove(int i) {
        // Listeners get onItemsChanged while the element is still present and onItemsInserted
        // after it has left.
        callbacks.onItemsChanged(i, this);

        T remove = super.remove(i);
        if (remove != null) {
            // The element is already out of the array, so unlinking relies on its stored parts to
            // join its former neighbours to each other.
            linkItem(-1, remove);
        }

        callbacks.onItemsInserted(i, this);

        return remove;
    }

    @Override
    public boolean remove(Object t) {
        if (t == null) {
            int size = super.size();
            for (int i = 0; i < size; i++) {
                if (get(i) == null) return true;
            }

        } else {
            int size = super.size();
            for (int i = 0; i < size; i++) {
                if (Intrinsics.areEqual(t, get(i))) {
                    // remove(int) already unlinks the element and notifies listeners.
                    Object removed = remove(i);
                    if (removed != null) linkItem(-1, removed);

                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean removeAll(Collection<?> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        boolean removeAll = super.removeAll(elements);

        // Each element of the argument is passed to linkItem(-1), whether or not it was in the
        // list; linkItem ignores values that are not LinkedItem.
        for (Object item : elements) {
            linkItem(-1, item);
        }

        callbacks.onDataSetChanged(this);
        return removeAll;
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        callbacks.onRangeUpdated(fromIndex, toIndex, this);

        // Visits fromIndex through toIndex - 1, e.g. 1 to 4 visits 1, 2 and 3; this must run
        // before super.removeRange because get needs the elements still present.
        Iterator i2 = new IntProgression(fromIndex, toIndex - 1, 1).iterator();
        while (i2.hasNext()) {
            Object linkedItem = this.get(((IntIterator) i2).nextInt());
            if (linkedItem != null) {
                linkItem(-1, linkedItem);
            }
        }

        super.removeRange(fromIndex, toIndex);
        callbacks.onRangeMoved(fromIndex, toIndex, this);
    }

    @Override
    public T set(int i, T elem) {
        // If elem already sits elsewhere, the two slots are swapped: for [A, B, C], set(0, C)
        // gives [C, B, A], relinks both and returns A without firing a callback.
        int idx = indexOf(elem);
        if (idx >= 0 && idx != i) {
            T replaced = super.set(i, elem);
            super.set(idx, replaced);
            linkItem(idx, replaced);
            linkItem(i, elem);

            return replaced;
        }
        T replaced = super.set(i, elem);

        // Setting the same element again leaves links untouched; otherwise the old element is
        // unlinked before the new one takes its place.
        if (!Intrinsics.areEqual(elem, replaced)) {
            linkItem(-1, replaced);
            linkItem(i, elem);
        }

        callbacks.onItemsMoved(i, this);
        return replaced;
    }

    // Links the item to its neighbours at index i, or unlinks it from them when i is negative.
    public final void linkItem(int i, Object item) {
        // Every LinkedItem is cast to LinkedNode and LinkTarget, so an element implementing only
        // LinkedItem throws ClassCastException here.
        if (item instanceof LinkedItem) {
            LinkedItem linkedItem = (LinkedItem) item;

            if (i >= 0) {

                LinkTarget target2 = null;

                // getOrNull yields null past either end, so the first element gets no previous
                // part; a neighbour that is not a LinkedItem also counts as none.
                Object orNull1 = CollectionsKt.getOrNull(this, i - 1);
                LinkedItem linkedItem2;
                if (orNull1 instanceof LinkedItem) {
                    linkedItem2 = (LinkedItem) orNull1;
                } else {
                    linkedItem2 = null;
                }

                if (linkedItem2 != null) {
                    ((LinkedNode) linkedItem2).setNextPart((LinkTarget) item);
                }

                LinkedNode node2 = (LinkedNode) linkedItem;
                node2.setPreviousPart((LinkTarget) linkedItem2);

                orNull1 = CollectionsKt.getOrNull(this, i + 1);
                LinkedItem linkedItem3;
                if (orNull1 instanceof LinkedItem) {
                    linkedItem3 = (LinkedItem) orNull1;
                } else {
                    linkedItem3 = null;
                }

                if (linkedItem3 != null) {
                    ((LinkedNode) linkedItem3).setPreviousPart((LinkTarget) item);
                    target2 = (LinkTarget) linkedItem3;
                }

                ((LinkedNode) linkedItem).setNextPart(target2);

            } else {

                // Removal reads the stored parts, not the array, so it still works after the
                // element has left the list.
                LinkTarget target = ((LinkedNode) linkedItem).getPreviousPart();
                LinkedItem linkedItem4;
                if (target instanceof LinkedItem) {
                    linkedItem4 = (LinkedItem) target;
                } else {
                    linkedItem4 = null;
                }

                if (linkedItem4 != null) {
                    LinkTarget target3 = ((LinkedNode) linkedItem).getNextPart();
                    ((LinkedNode) linkedItem4).setNextPart(target3);
                }

                LinkedNode node3 = (LinkedNode) linkedItem;
                target = node3.getNextPart();
                LinkedItem linkedItem6;
                if (target instanceof LinkedItem) {
                    linkedItem6 = (LinkedItem) target;
                } else {
                    linkedItem6 = null;
                }

                if (linkedItem6 != null) {
                    LinkTarget target4 = node3.getPreviousPart();
                    ((LinkedNode) linkedItem6).setPreviousPart(target4);
                }

                // Clears the item's own links so it keeps no references to former neighbours.
                node3.setPreviousPart(null);
                node3.setNextPart(null);
            }
        }
    }

    @Override
    public final void onAttached(ListChangeListener callbacks) {
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callbacks.addCallback(callbacks);
    }

    @Override
    public final void onDetached(ListChangeListener callbacks) {
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callbacks.removeCallback(callbacks, false);
    }

    @Override
    public void clear() {
        super.clear();
        callbacks.onDataSetChanged(this);
    }

    /**
     * Goes through super so no per-item callbacks fire; listeners get a single onDataSetChanged
     * with the given list.
     */
    public void replaceContents(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        super.clear();
        super.addAll((Collection) list);

        int counter = 0;
        for (Object next : list) {
            int following = counter + 1;
            if (counter < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            linkItem(counter, next);
            counter = following;
        }

        this.callbacks.onDataSetChanged(list);

    }

    public LinkedArrayList(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");

        Object item;
        // The leading int written by writeToParcel is read and discarded.
        parcel.readInt();
        int r1 = parcel.readInt();
        // Only its class loader is used, to read each value.
        Class type = (Class) parcel.readSerializable();

        for (int i = 0; i < r1; i++) {
            Intrinsics.checkNotNull(type);
            item = parcel.readValue(type.getClassLoader());
            // Linking before super.add means the item is not yet in the array: index i - 1 holds
            // the previously read item, which becomes its previous part, and i + 1 is out of
            // range.
            linkItem(i, item);
            super.add((T) item);
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "dest");

        // Order must match the Parcel constructor: a constant, the size, this class, then each
        // element.
        parcel.writeInt(1);
        int size = super.size();
        parcel.writeInt(size);
        parcel.writeSerializable(getClass());

        for (int i2 = 0; i2 < size; i2++) {
            parcel.writeValue(get(i2));
        }
    }
}
