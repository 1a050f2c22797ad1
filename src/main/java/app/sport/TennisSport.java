/*
 * Holds the shared tennis configuration, of type SETS_AND_GAME, and overrides formatScore to turn
 * the current point counts of both sides into tennis call strings. The override reads pointsToWin
 * from Sport to find the step where deuce and advantage begin; otherwise counts map to 0, 15, 30
 * or 40. The parcel form is only the marker int 1.
 */
package app.sport;

import app.capsule.Score;
import app.capsule.ScoreAB;
import app.sport.Sport;
import app.sport.SportType;
import kotlin.jvm.internal.Intrinsics;
import app.parcel.ParcelCreator;
import kotlin.Pair;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class TennisSport extends Sport {
    static {
        // Reads the shared configuration so it is initialised before the instance.
        Sport.Companion scoringRules = Sport.Companion;
    }

    /**
     * Matches TouchTennisSport except for the strings, the third argument and the eleventh
     * argument, which is 2 here and 0 there.
     */
    public static final TennisSport INSTANCE = new TennisSport(
            SportType.SETS_AND_GAME,
            "tennis",
            2132017984,
            "tennis",
            false,
            null,
            false,
            null,
            true,
            4,
            2,
            true,
            944
    );

    public TennisSport(SportType sportType, String str, int i, String str2, boolean z, ArrayList arrayList, boolean z2, List list, boolean z3, int i2, int i3, boolean z4, int i4) {
        super(sportType, str, i, str2, z, arrayList, z2, list, z3, i2, i3, z4, i4);
    }

    @Override // app.sport.Sport
    public Pair formatScore(Score score) {
        String str;
        String str2;
        ScoreAB current = score.getCurrent();
        // The deuce threshold is one below pointsToWin; for example, a pointsToWin of 4 gives 3,
        // so both sides need at least 3 points.
        int i = this.pointsToWin -  1;
        // Once both sides reach the last step, show deuce or advantage.
        if (current.getScoreA() >= i && current.getScoreB() >= i) {
            // Equal counts at or past the threshold show 40 for both, for example 3-3 or 5-5.
            if (current.getScoreA() == current.getScoreB()) {
                return new Pair("40", "40");
            }
            // Absolute point difference, made positive so either side can lead.
            int scoreB = current.getScoreB() - current.getScoreA();
            if (scoreB < 0) {
                scoreB *= -1;
            }
            // A one-point lead shows ADV for the leader; for example, with a threshold of 3, A=4
            // and B=3 gives ADV and 40. A gap of two or more skips this and falls through to the
            // plain mapping below.
            if (scoreB == 1) {
                if (current.getScoreB() > current.getScoreA()) {
                    str = "40";
                    str2 = "ADV";
                } else {
                    str = "ADV";
                    str2 = "40";
                }
                return new Pair(str, str2);
            }
        }
        // Counts 0, 1 and 2 map to 0, 15 and 30; the != 2 test catches every other value, so 3 and
        // above, and any negative count, show 40.
        int scoreA = current.getScoreA();
        if (scoreA == 0) {
            str = "0";
        } else if (scoreA == 1) {
            str = "15";
        } else if (scoreA != 2) {
            str = "40";
        } else {
            str = "30";
        }
        // Same mapping for side B; with a threshold of 3, A=5 and B=3 reaches here and gives 40
        // and 40.
        int scoreB2 = current.getScoreB();
        if (scoreB2 == 0) {
            str2 = "0";
        } else if (scoreB2 == 1) {
            str2 = "15";
        } else if (scoreB2 != 2) {
            str2 = "40";
        } else {
            str2 = "30";
        }
        return new Pair(str, str2);
    }

    /**
     * Passes 23, distinct from the other sport classes here.
     */
    public static final Parcelable.Creator<TennisSport> CREATOR = new ParcelCreator(23);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Throws before anything is written if out is null.
        Intrinsics.checkNotNullParameter(out, "out");
        // Writes only the constant 1 and ignores flags; the scoring settings are not written.
        out.writeInt(1);
    }
}
