/*
 * Defines football as a shared Sport instance of the opposition type with no stats or point
 * buttons, set up in the static initializer with a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Football extends Sport {

    public static final Football FOOTBALL;

    public static final Parcelable.Creator<Football> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Key and code are both "football"; the lists are null, the limits zero, advantage off and
        // the mask 16368.
        FOOTBALL = new Football(sportType, "football", 2132017971, "football", false, null, false, null, false, 0, 0, false, 16368);
        // The creator is built with 10, a value no other sport class here uses.
        CREATOR = new ParcelCreator(10);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int and no settings.
        out.writeInt(1);
    }

    public Football(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
