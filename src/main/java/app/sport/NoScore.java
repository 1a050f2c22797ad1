/*
 * Defines a no-score mode as a shared Sport instance of the NO_SCORE type with every optional
 * feature off, built in the static initializer with a Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class NoScore extends Sport {

    public static final NoScore NO_SCORE;

    public static final Parcelable.Creator<NoScore> CREATOR;

    static {
        SportType sportType = SportType.NO_SCORE;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Key and code are both "no score", with a space; the lists are null, the limits zero and
        // the mask 16304.
        NO_SCORE = new NoScore(sportType, "no score", 2132017977, "no score", false, null, false, null, false, 0, 0, false, 16304);
        // Built with 16, a value distinct from the other sport creators here.
        CREATOR = new ParcelCreator(16);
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
     * Forwards every argument to Sport.
     */
    public NoScore(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
