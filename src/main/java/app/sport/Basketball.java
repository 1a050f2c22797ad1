/*
 * Defines basketball as a shared Sport instance of the basket type with stats and point buttons,
 * built in the static initializer and paired with a Parcelable creator.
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

public final class Basketball extends Sport {

    public static final Basketball BASKETBALL;

    public static final Parcelable.Creator<Basketball> CREATOR;

    static {
        SportType sportType = SportType.BASKET;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Values for the point buttons, in the order given: 1, 2 and 3.
        List pointValues = CollectionsKt.listOf(new Integer[]{1, 2, 3});
        // Five statNames values; games off, zero points to win and margin, no advantage, and mask
        // 15424, the same mask American football passes.
        BASKETBALL = new Basketball(sportType, "basketball", 2132017961, "basketball", true, CollectionsKt.arrayListOf(new Integer[]{2132017196, 2132017197, 2132017198, 2132017199, 2132017200}), true, pointValues, false, 0, 0, false, 15424);
        CREATOR = new ParcelCreator(4);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Only an int is written; pointValues and the stat list are not.
        out.writeInt(1);
    }

    public Basketball(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
