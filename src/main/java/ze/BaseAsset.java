/*
 * Holds the shared identity of an asset: an id, an optional parent id and a temporary flag, which
 * subclasses extend with their own fields. Equality and hash code depend only on the id and the
 * exact runtime class, so subclass instances with the same id compare equal unless the subclass
 * overrides equals. The parcel constructor must read fields in the same order that writeToParcel
 * writes them.
 */
package ze;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

import assetsupport.AssetResolver;

public abstract class BaseAsset implements Parcelable {

    private String idWithoutVersion;
    private String parentId;
    private boolean isTemporary;
    private AssetResolver resolver;

    public final void flagAsTemporary() {
        flagAsTemporary(null);
    }

    public final void flagAsTemporary(AssetResolver assetResolver) {
        this.isTemporary = true;
    }

    /**
     * Reads the parent id, then the required id, then a temporary byte where only 1 means true,
     * and then one parcelable that is read but not kept.
     */
    public BaseAsset(Parcel parcel) {
        this.parentId = parcel.readString();
        String string = parcel.readString();
        // A missing id in the parcel throws NullPointerException here.
        Objects.requireNonNull(string);
        this.idWithoutVersion = string;
        this.isTemporary = parcel.readByte() == 1;
        ClassLoader classLoader = AssetResolver.class.getClassLoader();
        Objects.requireNonNull(classLoader);
        // The trailing parcelable must still be consumed so that subclass constructors start
        // reading their own fields at the right position.
        parcel.readParcelable(classLoader);
    }

    public BaseAsset(
        String id
    ) {
        this.idWithoutVersion = id;
    }

    public final String getId() {
        Version version = this.getLegacyVersion();
        return this.idWithoutVersion;
    }

    public final String getIdWithoutVersion() {
        return this.idWithoutVersion;
    }


    public final boolean isTemporary() {
        return this.isTemporary;
    }

    public final String getParentId() {
        return this.parentId;
    }

    public final AssetResolver getResolver() {
        return this.resolver;
    }

    public final void setParentId(String string) {
        this.parentId = string;
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Requires the exact same class, so an instance of one subclass never equals an instance
        // of another, even with the same id.
        if (other == null || getClass() != other.getClass()) return false;

        BaseAsset that = (BaseAsset) other;

        return Objects.equals(idWithoutVersion, that.idWithoutVersion);
    }

    @Override
    public int hashCode() {
        return idWithoutVersion.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parentId);
        dest.writeString(this.idWithoutVersion);
        dest.writeByte((byte) (this.isTemporary ? 1 : 0));
        // Writes a null placeholder so the layout matches the readParcelable call in the parcel
        // constructor.
        dest.writeParcelable(null, flags);
    }


    /**
     * Returns the asset's legacy version, or null if it has none.
     */
    public Version getLegacyVersion() {
        return null;
    }
}
