/*
 * Holds the shared rugby13 configuration as one static Sport instance whose values go straight to
 * Sport, with six integer identifiers and the short list 1, 2, 4. It differs from RugbySport only
 * in its strings, its third argument, that short list and its ParcelCreator number. The parcel
 * form is only the marker int 1.
 */
package app.sport;

import app.sport.Sport;
import app.sport.SportType;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class Rugby13Sport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    /**
     * Same six identifiers as RugbySport; the list passed as the eighth argument is 1, 2, 4 here
     * and 2, 3, 5 there.
     */
    public static final Rugby13Sport INSTANCE = new Rugby13Sport(
            SportType.OPPOSITION,
            "rugby13",
            2132017981,
            "rugby13",
            true,
            CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198, 2132017199, 2132017897, 2132017898}),
            true,
            CollectionsKt.listOf(new Integer[]{1, 2, 4}),
            false,
            0,
            0,
            false,
            15552
    );

    public Rugby13Sport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    /**
     * Passes 20; RugbySport passes 19.
     */
    public static final Parcelable.Creator<Rugby13Sport> CREATOR = new ParcelCreator(20);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws before anything is written if out is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the constant 1 and ignores flags; no field of the instance reaches the
        // parcel.
        out.writeInt(1);
    }
}
