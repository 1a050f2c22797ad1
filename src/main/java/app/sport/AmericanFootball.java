/*
 * Defines American football as one shared Sport instance, built once in the static initializer
 * from fixed settings and exposed with a Parcelable creator. All scoring behavior comes from
 * Sport, and this class only supplies the values.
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

public final class AmericanFootball extends Sport {

    public static final AmericanFootball AMERICAN_FOOTBALL;

    public static final Parcelable.Creator<AmericanFootball> CREATOR;

    static {
        SportType sportType = SportType.FOOT_US;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Passes four statNames values, point buttons on with values 6, 3, 2 and 1, games off,
        // zero points to win and zero margin, advantage off, and mask 15424.
        AMERICAN_FOOTBALL = new AmericanFootball(sportType, "footUs", 2132017970, "footUs", true, CollectionsKt.arrayListOf(new Integer[]{2132017499, 2132017500, 2132017501, 2132017502}), true, CollectionsKt.listOf(new Integer[]{6, 3, 2, 1}), false, 0, 0, false, 15424);
        CREATOR = new ParcelCreator(9);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        // Writes one int and none of the thirteen settings.
        out.writeInt(1);
    }

    public AmericanFootball(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
