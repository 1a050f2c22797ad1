/*
 * Adds an integer index to a base asset and appends it to the parcel after the base fields.
 * Equality needs both a matching base id and the same index, and the hash code combines the two.
 */
package ze;

import android.os.Parcel;

import common.ParcelCreator;

public class IndexedItem extends BaseAsset {

    public final int index;

    public IndexedItem(Parcel in) {
        super(in);
        this.index = in.readInt();
    }

    public int getIndex() {
        return index;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Delegates the id and class comparison to the base class before checking the index.
        if (!super.equals(o)) return false;

        IndexedItem that = (IndexedItem) o;

        return index == that.index;
    }

    @Override
    public final int hashCode() {
        int result = super.hashCode();
        // For example, an id hashing to 10 with index 2 gives 31 * 10 + 2 = 312.
        result = 31 * result + index;
        return result;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(index);
    }

    public static final Creator<IndexedItem> CREATOR = new ParcelCreator(5);
}
