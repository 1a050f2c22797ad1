/*
 * Holds the shared rugby configuration as one static Sport instance whose values go straight to
 * Sport, with six integer identifiers and the short list 2, 3, 5. Apart from its strings, its
 * third argument, that list and its ParcelCreator number, it matches Rugby13Sport. The parcel form
 * is only the marker int 1.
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

public final class RugbySport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    /**
     * The seventh argument is true only here and in Rugby13Sport, the two sports in this package
     * that also pass a non-null short list.
     */
    public static final RugbySport INSTANCE = new RugbySport(
            SportType.OPPOSITION,
            "rugby",
            2132017980,
            "rugby",
            true,
            CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198, 2132017199, 2132017897, 2132017898}),
            true,
            CollectionsKt.listOf(new Integer[]{2, 3, 5}),
            false,
            0,
            0,
            false,
            15552
    );

    public RugbySport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    /**
     * Passes 19; Rugby13Sport passes 20.
     */
    public static final Parcelable.Creator<RugbySport> CREATOR = new ParcelCreator(19);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws before anything is written if out is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the constant 1 and ignores flags, so nothing of the instance's state is
        // carried.
        out.writeInt(1);
    }
}
