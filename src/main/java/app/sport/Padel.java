/*
 * Defines padel as a shared Sport instance with game scoring, four points to win, a two-point
 * margin and advantage, and overrides formatScore to turn the current points into labels. The
 * method takes the current ScoreAB from the Score and returns side A's label first and side B's
 * second.
 */
package app.sport;

import app.capsule.Score;
import app.capsule.ScoreAB;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import kotlin.Pair;
import app.sport.Sport;
import app.sport.SportType;

import java.util.ArrayList;
import java.util.List;

public final class Padel extends Sport {

    public static final Padel PADEL;

    public static final Parcelable.Creator<Padel> CREATOR;

    static {
        SportType sportType = SportType.SETS_AND_GAME;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        // Mask 944 and the limits of 4 and 2 match beach tennis; stats and point buttons are off,
        // with null lists.
        PADEL = new Padel(sportType, "padel", 2132017978, "padel", false, null, false, null, true, 4, 2, true, 944);
        CREATOR = new ParcelCreator(17);
    }

    @Override
    public Pair formatScore(Score score) {
        ScoreAB current = score.getCurrent();
        String textA = "40";
        // Both sides at 40 or beyond: deuce or advantage.
        if (current.getScoreA() >= this.pointsToWin - 1 && current.getScoreB() >= this.pointsToWin - 1) {
            // Reached only when both counts are at least pointsToWin - 1, which is 3 here; equal
            // counts give ("40", "40"), and a one-point gap gives "ADV" to the leader, so 3-4
            // gives ("40", "ADV").
            if (current.getScoreA() != current.getScoreB()) {
                int difference = current.getScoreB() - current.getScoreA();
                if ((difference < 0 ? -1 : 1) * difference == 1) {
                    if (current.getScoreB() > current.getScoreA()) {
                        return new Pair("40", "ADV");
                    }
                    return new Pair("ADV", "40");
                }
            } else {
                return new Pair("40", "40");
            }
        }
        // A count of 0 maps to "0", 1 to "15" and 2 to "30", and anything else keeps the "40" set
        // above, so 3-0 gives ("40", "0").
        int scoreA = current.getScoreA();
        if (scoreA == 0) {
            textA = "0";
        } else if (scoreA == 1) {
            textA = "15";
        } else if (scoreA == 2) {
            textA = "30";
        }
        int scoreB = current.getScoreB();
        String textB = "40";
        if (scoreB == 0) {
            textB = "0";
        } else if (scoreB == 1) {
            textB = "15";
        } else if (scoreB == 2) {
            textB = "30";
        }
        return new Pair(textA, textB);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(1);
    }

    public Padel(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
