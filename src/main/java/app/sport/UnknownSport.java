/*
 * Holds the shared unknown configuration as one static Sport instance of type SETS, with null for
 * both lists and false for every flag. Its arguments match SquashSport apart from the strings, the
 * third argument, the final integer (16368 rather than 16304) and the ParcelCreator number. The
 * parcel form is only the marker int 1.
 */
package app.sport;

import app.sport.Sport;
import app.sport.SportType;
import kotlin.jvm.internal.Intrinsics;
import app.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class UnknownSport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    /**
     * Of the sport classes here, only this one passes 16368 as the last argument.
     */
    public static final UnknownSport INSTANCE = new UnknownSport(
            SportType.SETS,
            "unknown",
            2132017987,
            "unknown",
            false,
            null,
            false,
            null,
            false,
            0,
            0,
            false,
            16368
    );

    public UnknownSport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    /**
     * Passes 26, the highest ParcelCreator number among these classes.
     */
    public static final Parcelable.Creator<UnknownSport> CREATOR = new ParcelCreator(26);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws before anything is written if out is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the constant 1 and ignores flags.
        out.writeInt(1);
    }
}
