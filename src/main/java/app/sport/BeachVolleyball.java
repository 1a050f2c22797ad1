/*
 * Defines beach volleyball as a shared Sport instance of the sets type, built once in the static
 * initializer and paired with a Parcelable creator; no scoring method is overridden.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class BeachVolleyball extends Sport {

    public static final BeachVolleyball BEACH_VOLLEYBALL;

    public static final Parcelable.Creator<BeachVolleyball> CREATOR;

    static {
        SportType sportType = SportType.SETS;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Key and code are both "beachvolley"; the lists are null, the limits zero and the mask
        // 16304, the same as badminton.
        BEACH_VOLLEYBALL = new BeachVolleyball(sportType, "beachvolley", 2132017963, "beachvolley", false, null, false, null, false, 0, 0, false, 16304);
        CREATOR = new ParcelCreator(6);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int and no constructor values.
        out.writeInt(1);
    }

    /**
     * Forwards all thirteen arguments unchanged to Sport.
     */
    public BeachVolleyball(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
