/*
 * Reads a Score from a Parcel as one ScoreAB, then an int count, then that many further ScoreABs,
 * and passes the first ScoreAB and the list to Score's constructor. ScoreAB.CREATOR performs each
 * nested read.
 */
package app.capsule;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreCreator implements Parcelable.Creator<Score> {
    public final Score createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        ScoreAB createFromParcel = ScoreAB.CREATOR.createFromParcel(parcel);
        int readInt = parcel.readInt();
        // The count read from the parcel also sizes the list. A count of 0 gives an empty list and
        // reads nothing more.
        ArrayList arrayList = new ArrayList(readInt);
        int i = 0;
        while (i != readInt) {
            // Each iteration consumes two ints through ScoreAB.CREATOR, so a count of 3 reads six
            // ints after the count.
            arrayList.add(ScoreAB.CREATOR.createFromParcel(parcel));
            i++;
        }
        return new Score(createFromParcel, arrayList);
    }

    public final Score[] newArray(int size) {
        return new Score[size];
    }
}
