/*
 * Defines futsal as a shared Sport instance of the opposition type that records stats, built in
 * the static initializer and paired with a Parcelable creator. Its behavior comes from Sport.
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

public final class Futsal extends Sport {

    public static final Futsal FUTSAL;

    public static final Parcelable.Creator<Futsal> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Two statNames values; point buttons are off with a null value list, the limits are zero,
        // and the mask is 16192, as for hockey and lacrosse.
        FUTSAL = new Futsal(sportType, "futsal", 2132017972, "futsal", true, CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197}), false, null, false, 0, 0, false, 16192);
        CREATOR = new ParcelCreator(11);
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
     * Forwards all thirteen arguments to Sport as given.
     */
    public Futsal(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
