/*
 * Defines bandy as a shared Sport instance of the opposition type, built in the static initializer
 * with fixed settings and paired with a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Bandy extends Sport {

    public static final Bandy BANDY;

    public static final Parcelable.Creator<Bandy> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Both list arguments are null because stats and point buttons are off; the numeric limits
        // are zero and the mask is 16352.
        BANDY = new Bandy(sportType, "bandy", 2132017959, "bandy", false, null, false, null, false, 0, 0, false, 16352);
        // The integer 2 differs from the values every other sport class here passes to
        // ParcelCreator.
        CREATOR = new ParcelCreator(2);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1);
    }

    public Bandy(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
