/*
 * Rebuilds a Cards from a Parcel by reading one CardsAB through that class's own creator and
 * wrapping it; newArray returns an array of nulls.
 */
package app.capsule;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduledLiveCreator implements Parcelable.Creator<Cards> {
    @Override
    public final Cards createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new Cards(CardsAB.CREATOR.createFromParcel(parcel));
    }

    @Override
    public final Cards[] newArray(int size) {
        return new Cards[size];
    }
}
