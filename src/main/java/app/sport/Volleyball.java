/*
 * Defines volleyball as a shared Sport instance of the sets type with no stats, point buttons or
 * games, built in the static initializer with a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Volleyball extends Sport {

    public static final Volleyball VOLLEYBALL;

    public static final Parcelable.Creator<Volleyball> CREATOR;

    static {
        SportType sportType = SportType.SETS;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Key and code are "volley"; the lists are null and the limits zero; the mask is 16288,
        // which differs from the 16304 that beach volleyball and badminton use.
        VOLLEYBALL = new Volleyball(sportType, "volley", 2132017988, "volley", false, null, false, null, false, 0, 0, false, 16288);
        CREATOR = new ParcelCreator(27);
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

    /**
     * Passes all thirteen arguments to Sport.
     */
    public Volleyball(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
