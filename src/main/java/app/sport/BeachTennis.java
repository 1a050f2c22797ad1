/*
 * Defines beach tennis as a shared sets-and-game Sport with games on, four points to win, a margin
 * of 2 and advantage, and overrides formatScore to render the current game's points as
 * tennis-style labels. formatScore reads the current ScoreAB from the Score and returns a Pair of
 * labels, side A first and side B second.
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

public final class BeachTennis extends Sport {

    public static final BeachTennis BEACH_TENNIS;

    public static final Parcelable.Creator<BeachTennis> CREATOR;

    static {
        SportType sportType = SportType.SETS_AND_GAME;
        // Touches the shared defaults so they are initialized first.
        Sport.Companion settings = Sport.Companion;
        BEACH_TENNIS = new BeachTennis(sportType, "beachtennis", 2132017962, "beachtennis", false, null, false, null, true, 4, 2, true, 944);
        CREATOR = new ParcelCreator(5);
    }

    @Override
    public Pair formatScore(Score score) {
        // With pointsToWin at 4 the deuce check uses 3, so both sides need at least three points;
        // at 3-3 or 5-5 both read "40", and at 4-3 the gap of one gives ("ADV", "40").
        ScoreAB current = score.getCurrent();
        String textA = "40";
        // Both sides at 40 or beyond: deuce or advantage.
        if (current.getScoreA() >= this.pointsToWin - 1 && current.getScoreB() >= this.pointsToWin - 1) {
            if (current.getScoreA() != current.getScoreB()) {
                int difference = current.getScoreB() - current.getScoreA();
                // The sign factor turns this into the absolute difference, so a one-point lead by
                // either side counts.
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
        // Outside that branch each side maps on its own: 0, 1 and 2 become "0", "15" and "30", and
        // any other count keeps "40", so 2-1 gives ("30", "15").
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

    public BeachTennis(SportType sportType, String key, int nameRes, String code, boolean hasStats, ArrayList statNames, boolean hasPointButtons, List pointValues, boolean usesGames, int pointsToWin, int winMargin, boolean hasAdvantage, int defaultsMask) {
        super(sportType, key, nameRes, code, hasStats, statNames, hasPointButtons, pointValues, usesGames, pointsToWin, winMargin, hasAdvantage, defaultsMask);
    }
}
