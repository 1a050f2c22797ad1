/*
 * Defines lacrosse as a shared Sport instance of the basket type with stats but no point buttons,
 * built in the static initializer and given a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class Lacrosse extends Sport {

    /**
     * Final and assigned once in the static initializer.
     */
    public static final Lacrosse LACROSSE;

    public static final Parcelable.Creator<Lacrosse> CREATOR;

    static {
        SportType sportType = SportType.BASKET;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Five statNames values, the same as basketball's; pointValues is null because point
        // buttons are off, the limits are zero and the mask is 16192.
        LACROSSE = new Lacrosse(sportType, "lacrosse", 2132017976, "lacrosse", true, CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198, 2132017199, 2132017200}), false, null, false, 0, 0, false, 16192);
        CREATOR = new ParcelCreator(15);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int, and the stat list is not written.
        out.writeInt(1);
    }

    /**
     * Passes all thirteen arguments to Sport unchanged.
     */
    public Lacrosse(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
