/*
 * Defines hockey as a shared Sport instance of the opposition type with stats, built in the static
 * initializer along with its Parcelable creator.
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

public final class Hockey extends Sport {

    /**
     * Final and set once in the static initializer.
     */
    public static final Hockey HOCKEY;

    public static final Parcelable.Creator<Hockey> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Three statNames values, identical to floorball's; point buttons are off with a null
        // list, the limits are zero, and the mask is 16192.
        HOCKEY = new Hockey(sportType, "hockey", 2132017974, "hockey", true, CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198}), false, null, false, 0, 0, false, 16192);
        CREATOR = new ParcelCreator(13);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int, so the stat list and other settings stay out of the parcel.
        out.writeInt(1);
    }

    /**
     * Forwards all thirteen arguments to Sport unchanged.
     */
    public Hockey(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
