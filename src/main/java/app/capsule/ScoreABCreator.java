/*
 * Rebuilds a ScoreAB from a Parcel by reading two ints, with the first int read becoming the first
 * constructor argument. newArray returns a typed array filled with nulls.
 */
package app.capsule;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreABCreator implements Parcelable.Creator<ScoreAB> {
    public final ScoreAB createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new ScoreAB(parcel.readInt(), parcel.readInt());
    }

    public final ScoreAB[] newArray(int size) {
        return new ScoreAB[size];
    }
}
