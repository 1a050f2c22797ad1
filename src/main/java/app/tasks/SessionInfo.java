/*
 * A parcelable record of session fields: writeToParcel writes label, tagText and host as strings,
 * then timestamp and sequence as longs, and a reader must take them back in exactly that order.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import checks.NullChecks;

import parcel.ParcelCreator;

public final class SessionInfo implements Parcelable {
    public static final Parcelable.Creator<SessionInfo> CREATOR = new ParcelCreator(12);
    public String host;
    public String label;
    public long sequence;
    public String tagText;
    public long timestamp;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        NullChecks.checkParameter(parcel, "dest");
        parcel.writeString(this.label);
        parcel.writeString(this.tagText);
        parcel.writeString(this.host);
        parcel.writeLong(this.timestamp);
        parcel.writeLong(this.sequence);
    }
}
