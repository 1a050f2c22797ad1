/*
 * Holds the shared touchtennis configuration and overrides formatScore with a plain point-to-call
 * mapping that has no deuce or advantage step, unlike TennisSport. Its constructor values match
 * TennisSport except for the strings, the third argument and the eleventh, which is 0 here and 2
 * there. The parcel form is only the marker int 1.
 */
package app.sport;

import app.capsule.Score;
import app.sport.Sport;
import app.sport.SportType;
import kotlin.jvm.internal.Intrinsics;
import app.parcel.ParcelCreator;
import kotlin.Pair;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class TouchTennisSport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    public static final TouchTennisSport INSTANCE = new TouchTennisSport(
            SportType.SETS_AND_GAME,
            "touchtennis",
            2132017986,
            "touchtennis",
            false,
            null,
            false,
            null,
            true,
            4,
            0,
            true,
            944
    );

    public TouchTennisSport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    @Override // app.sport.Sport
    public Pair formatScore(Score score) {
        String textA;
        String textB;
        int scoreA = score.getCurrent().getScoreA();
        // Counts 0, 1 and 2 give 0, 15 and 30; any other value, including 3 and above or a
        // negative count, gives 40.
        if (scoreA == 0) {
            textA = "0";
        } else if (scoreA == 1) {
            textA = "15";
        } else if (scoreA != 2) {
            textA = "40";
        } else {
            textA = "30";
        }
        // Same mapping for side B, so A=4 and B=3 shows 40 and 40, where TennisSport would show
        // ADV.
        int scoreB = score.getCurrent().getScoreB();
        if (scoreB == 0) {
            textB = "0";
        } else if (scoreB == 1) {
            textB = "15";
        } else if (scoreB != 2) {
            textB = "40";
        } else {
            textB = "30";
        }
        return new Pair(textA, textB);
    }

    /**
     * Passes 25, distinct from the other sport classes here.
     */
    public static final Parcelable.Creator<TouchTennisSport> CREATOR = new ParcelCreator(25);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws before anything is written if out is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the constant 1 and ignores flags.
        out.writeInt(1);
    }
}
