/*
 * Holds the shared petanque configuration as one static Sport instance, built once from fixed
 * values that go straight to the Sport constructor, including a list of twenty integer
 * identifiers. The parcel form is only the marker int 1, so none of the instance's fields are
 * written.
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

public final class PetanqueSport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    /**
     * Initialised after the static block above, because static initialisers run in textual order;
     * every argument is forwarded unchanged to Sport.
     */
    public static final PetanqueSport INSTANCE = new PetanqueSport(
            SportType.OPPOSITION,
            "petanque",
            2132017979,
            "petanque",
            true,
            CollectionsKt.arrayListOf(new Integer[]{2132017797, 2132017808, 2132017810, 2132017811, 2132017812, 2132017813, 2132017814, 2132017815, 2132017816, 2132017798, 2132017799, 2132017800, 2132017801, 2132017802, 2132017803, 2132017804, 2132017805, 2132017806, 2132017807, 2132017809}),
            false,
            null,
            false,
            0,
            0,
            false,
            16320
    );

    public PetanqueSport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    /**
     * Each sport class in this package passes a different number to ParcelCreator; this one passes
     * 18.
     */
    public static final Parcelable.Creator<PetanqueSport> CREATOR = new ParcelCreator(18);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws before anything is written if out is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Only the constant 1 is written and flags are ignored, so two parcels of this class are
        // always identical.
        out.writeInt(1);
    }
}
