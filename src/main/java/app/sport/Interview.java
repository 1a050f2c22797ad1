/*
 * Defines an interview mode as a shared Sport instance of the interview type, with stats, point
 * buttons and games off, built in the static initializer with a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Interview extends Sport {

    public static final Interview INTERVIEW;

    public static final Parcelable.Creator<Interview> CREATOR;

    static {
        SportType sportType = SportType.INTERVIEW;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // The lists are null, the limits zero and the mask 16304, the same settings badminton
        // passes apart from type, key, name and code.
        INTERVIEW = new Interview(sportType, "interview", 2132017975, "interview", false, null, false, null, false, 0, 0, false, 16304);
        CREATOR = new ParcelCreator(14);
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
     * Forwards all arguments to Sport.
     */
    public Interview(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
