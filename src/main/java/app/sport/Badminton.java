/*
 * Defines badminton as one shared Sport instance of the sets type, built in the static
 * initializer, with its Parcelable creator set right after. All behavior comes from Sport.
 */
package app.sport;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Badminton extends Sport {

    public static final Badminton BADMINTON;

    public static final Parcelable.Creator<Badminton> CREATOR;

    static {
        SportType sportType = SportType.SETS;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Stats and point buttons are off, so both list arguments are null; games, points to win,
        // margin and advantage are all off or zero, and the mask is 16304.
        BADMINTON = new Badminton(sportType, "badminton", 2132017958, "badminton", false, null, false, null, false, 0, 0, false, 16304);
        CREATOR = new ParcelCreator(1);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes a single int and no field values, so the parcel holds nothing specific to this
        // instance.
        out.writeInt(1);
    }

    public Badminton(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
