/*
 * Defines water polo as a shared Sport instance of the opposition type with stats, built in the
 * static initializer and given a Parcelable creator.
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

public final class WaterPolo extends Sport {

    public static final WaterPolo WATER_POLO;

    public static final Parcelable.Creator<WaterPolo> CREATOR;

    static {
        SportType sportType = SportType.OPPOSITION;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Four statNames values, the first four of basketball's five; point buttons are off with a
        // null list, the limits are zero, and the mask is 16320, as for floorball.
        WATER_POLO = new WaterPolo(sportType, "waterpolo", 2132017989, "waterpolo", true, CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198, 2132017199}), false, null, false, 0, 0, false, 16320);
        CREATOR = new ParcelCreator(28);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int, so the stat list and limits are not written.
        out.writeInt(1);
    }

    /**
     * Forwards all thirteen arguments to Sport unchanged.
     */
    public WaterPolo(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
