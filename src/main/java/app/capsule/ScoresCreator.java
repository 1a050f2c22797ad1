/*
 * Rebuilds a CardsAB from a Parcel by reading four ints in sequence, with each int becoming the
 * next constructor argument from left to right. newArray returns a typed array of nulls.
 */
package app.capsule;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ScoresCreator implements Parcelable.Creator<CardsAB> {
    public final CardsAB createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new CardsAB(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
    }

    public final CardsAB[] newArray(int size) {
        return new CardsAB[size];
    }
}
