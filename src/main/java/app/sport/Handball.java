/*
 * Defines handball as a shared Sport instance of the opposition type with no stats or point
 * buttons, created in the static initializer and exposed through a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Handball extends Sport {

    /**
     * Final and set once in the static initializer, so it is never reassigned.
     */
    public static final Handball HANDBALL;

    public static final Parcelable.Creator<Handball> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Both list arguments are null, games and advantage are off, both limits are zero and the
        // mask is 16368.
        HANDBALL = new Handball(sportType, "handball", 2132017973, "handball", false, null, false, null, false, 0, 0, false, 16368);
        CREATOR = new ParcelCreator(12);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes a single int and no settings.
        out.writeInt(1);
    }

    /**
     * Passes every argument to Sport unchanged.
     */
    public Handball(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
