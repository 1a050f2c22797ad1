/*
 * Defines fighting as a shared Sport instance of the opposition type, created in the static
 * initializer from fixed settings along with its Parcelable creator.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Fighting extends Sport {

    public static final Fighting FIGHTING;

    public static final Parcelable.Creator<Fighting> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // No stats, no point buttons and no games; the numeric limits are zero and the mask is
        // 16368, the same as football and handball.
        FIGHTING = new Fighting(sportType, "fighting", 2132017968, "fighting", false, null, false, null, false, 0, 0, false, 16368);
        CREATOR = new ParcelCreator(7);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // A single int is written, and none of the thirteen settings go into the parcel.
        out.writeInt(1);
    }

    /**
     * Passes every argument straight to Sport without checks.
     */
    public Fighting(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
