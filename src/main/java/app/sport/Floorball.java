/*
 * Defines floorball as a shared Sport instance of the opposition type that keeps stats, built in
 * the static initializer and exposed with a Parcelable creator.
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

public final class Floorball extends Sport {

    public static final Floorball FLOORBALL;

    public static final Parcelable.Creator<Floorball> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Three statNames values, the same first three that basketball passes; point buttons are
        // off, so pointValues is null; the mask is 16320, as for water polo.
        FLOORBALL = new Floorball(sportType, "floorball", 2132017969, "floorball", true, CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198}), false, null, false, 0, 0, false, 16320);
        CREATOR = new ParcelCreator(8);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int and leaves out the stat list and every other setting.
        out.writeInt(1);
    }

    /**
     * Hands all thirteen values to Sport unchanged.
     */
    public Floorball(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
