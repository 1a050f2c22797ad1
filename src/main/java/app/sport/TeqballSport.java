package app.sport;

import app.sport.Sport;
import app.sport.SportType;
import kotlin.jvm.internal.Intrinsics;
import app.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class TeqballSport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    public static final TeqballSport INSTANCE = new TeqballSport(
            SportType.SETS,
            "teqball",
            2132017985,
            "teqball",
            false,
            null,
            false,
            null,
            false,
            0,
            0,
            false,
            16304
    );

    public TeqballSport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    public static final Parcelable.Creator<TeqballSport> CREATOR = new ParcelCreator(24);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeInt(1);
    }
}
