/*
 * Keeps a list of AbstractIdItem objects together with a map from each item's id to an item, so
 * that findById can look an item up without scanning the list. Each overridden add, set, remove,
 * clear and replace method updates the list through the superclass and updates idMap in the same
 * call. When several items share an id, registerId keeps the first one registered. Parceling
 * writes the superclass data first, then the map entries as a count followed by id, class and
 * value, and the Parcel constructor reads them back in that same order.
 */
package ly.img.android.pesdk.ui.utils;

import app.settingslist.ParcelableCreatorFactory;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ly.img.android.pesdk.ui.panels.item.AbstractIdItem;
import ly.img.android.pesdk.utils.LinkedArrayList;

public class DataSourceIdItemList extends LinkedArrayList<AbstractIdItem> {
    ///////////////////////////////////////////////////////////////////////////
    // Android specific stuff
    ///////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<DataSourceIdItemList> CREATOR = new ParcelableCreatorFactory(21);

    /**
     * Maps an item id to the first item registered under it; a null item, or an item whose id is
     * null, is stored under the null key, which HashMap allows.
     */
    public final HashMap<String, AbstractIdItem> idMap = new HashMap<String, AbstractIdItem>();

    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////

    public DataSourceIdItemList() {
        super();
    }

    public DataSourceIdItemList(int capacity) {
        super(capacity, 0);
    }

    /**
     * Reads entries in the order writeToParcel wrote them. An entry whose class marker is null was
     * written for a null value, so it is skipped and no value is read for it.
     */
    public DataSourceIdItemList(Parcel in) {
        super(in);
        // Android specific stuff

        final int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String id = in.readString();
            Class<? extends AbstractIdItem> cls = (Class<? extends AbstractIdItem>) in.readSerializable();
            if (cls != null) {
                idMap.put(id, (AbstractIdItem) (in.readValue(cls.getClassLoader())));
            }
        }
    }

    /**
     * Returns null when no item is registered under toolItemId.
     */
    public static AbstractIdItem findById(DataSourceIdItemList optionsList, String toolItemId) {
        return optionsList.idMap.get(toolItemId);
    }

    public final boolean addAndIndex(AbstractIdItem object) {
        // The id is registered before the item is appended, so an id that is already in the map
        // keeps pointing at the earlier item.
        registerId(object);
        return super.add(object);
    }

    // The first item registered for an id wins.
    public final void registerId(AbstractIdItem object) {
        // For example, adding A with id "x" and then B with id "x" leaves findById returning A.
        String key = object != null ? object.id : null;
        if (!idMap.containsKey(key)) {
            idMap.put(object != null ? object.id : null, object);
        }
    }

    @Override
    public final void clear() {
        idMap.clear();
        super.clear();
    }

    @Override
    public final boolean contains(Object object) {
        // Objects of any other type give false without asking the superclass.
        return (object == null || object instanceof AbstractIdItem) && super.contains(object);
    }

    @Override
    public final void replaceContents(List newData) {
        // The map is rebuilt from the new contents in list order. Clearing it first drops ids that
        // are no longer present, and the first occurrence of a repeated id wins.
        super.replaceContents(newData);
        idMap.clear();
        for (AbstractIdItem item : this) {
            registerId(item);
        }
    }

    @Override
    public final int indexOf(Object object) {
        return (object == null || object instanceof AbstractIdItem) ? super.indexOf(object) : -1;
    }

    @Override
    public final int lastIndexOf(Object object) {
        return (object == null || object instanceof AbstractIdItem) ? super.lastIndexOf(object) : -1;
    }

    @Override
    public final boolean remove(Object object) {
        if (object == null || object instanceof AbstractIdItem) {
            // A null object reaches this cast and stands for the null id.
            AbstractIdItem abstractIdItem = (AbstractIdItem) object;
            idMap.remove(abstractIdItem != null ? abstractIdItem.id : null);
            return super.remove(object);
        }

        return false;
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        // Each element of the collection is cast to AbstractIdItem, so the collection must hold
        // only such items or nulls, or the cast throws ClassCastException after the list has
        // already been changed.
        boolean modified = super.removeAll(collection);
        for (Object object : collection) {
            AbstractIdItem abstractIdItem = (AbstractIdItem) object;
            if (abstractIdItem != null) {
                idMap.remove(abstractIdItem.id);
            }
        }
        return modified;
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        // Ids are read before the superclass removes the range, because the items can no longer be
        // reached by index afterwards. toIndex is exclusive: fromIndex 1 and toIndex 3 drops the
        // ids of items 1 and 2.
        for (int i = fromIndex; i < toIndex; i++) {
            AbstractIdItem item = get(i);
            idMap.remove(item != null ? item.id : null);
        }
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public final AbstractIdItem set(int index, AbstractIdItem object) {
        AbstractIdItem oldItem = super.set(index, object);
        // The old id is removed before the new item is registered, so a replacement that has the
        // same id takes over that map slot.
        idMap.remove(oldItem != null ? oldItem.id : null);
        registerId(object);
        return oldItem;
    }

    @Override
    public final boolean add(AbstractIdItem object) {
        return addAndIndex(object);
    }

    @Override
    public final void add(int index, AbstractIdItem object) {
        registerId(object);
        super.add(index, object);
    }

    @Override
    public final boolean addAll(Collection<? extends AbstractIdItem> collection) {
        // Items are registered in the collection's order after the superclass has added them, with
        // the first item for each id winning.
        boolean added = super.addAll(collection);
        for (AbstractIdItem item : collection) {
            registerId(item);
        }
        return added;
    }

    @Override
    public final boolean addAll(int index, Collection<? extends AbstractIdItem> collection) {
        boolean added = super.addAll(index, collection);
        for (AbstractIdItem item : collection) {
            registerId(item);
        }
        return added;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The superclass data must come first so that the Parcel constructor's super(in) reads it
        // before the map entries.
        super.writeToParcel(dest, flags);
        final Set<Map.Entry<String, AbstractIdItem>> entries = idMap.entrySet();
        final int size = idMap.size();
        dest.writeInt(size);
        for (Map.Entry<String, AbstractIdItem> entry : entries) {
            String k = entry.getKey();
            AbstractIdItem v = entry.getValue();
            dest.writeString(k);
            if (v != null) {
                // The class is written before the value so the reader can pass its class loader to
                // readValue.
                dest.writeSerializable(v.getClass());
                dest.writeValue(v);
            } else {
                dest.writeSerializable(null);
            }
        }
    }
}
