/*
 * Defines baseball as a Sport with no timer, periods or overtime, and handles its score as a
 * current value plus a history list. pushCurrentScore stores current and starts a fresh ScoreAB,
 * and undoLastScore copies the newest entry back and pops it, so every undo must follow a push.
 */
package app.sport

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes
import app.capsule.Score
import app.capsule.ScoreAB
import app.parcel.ParcelCreator
import com.velvetro.swishLive.R

class BaseballSport(type: SportType, name: String, @StringRes nameRes: Int, key: String, hasTimer: Boolean, pages: ArrayList<Int>?,
                    hasPeriods: Boolean, players: List<Int>?, hasOvertime: Boolean, periods: Int, periodLength: Int, isIndividual: Boolean, flags: Int) :
    Sport(type, name, nameRes, key, hasTimer, pages, hasPeriods, players, hasOvertime, periods, periodLength, isIndividual, flags), Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    // Restores the most recently stored score and drops it from the history.
    override fun undoLastScore(score: Score): Score {
        // An empty history makes last() throw NoSuchElementException; fields are copied, so
        // current stays the same object.
        val scoreA = score.old.last().scoreA
        val scoreB = score.old.last().scoreB
        score.current.scoreA = scoreA
        score.current.scoreB = scoreB
        score.old.removeAt(score.old.lastIndex)
        return score
    }

    override fun pushCurrentScore(score: Score): Score {
        // The current object itself is stored, so the fresh ScoreAB below keeps later edits out of
        // the history entry.
        score.old.add(score.current)
        score.current = ScoreAB()
        return score
    }

    companion object {
        @JvmField
        val CREATOR = ParcelCreator<BaseballSport>(3)

        @JvmField
        val baseball = BaseballSport(SportType.BASEBALL,
                "baseball",
                R.string.DB_Game_Baseball,
                "baseball",
                false,
                null,
                false,
                null,
                false,
                0,
                0,
                false,
                16304)
    }

}
