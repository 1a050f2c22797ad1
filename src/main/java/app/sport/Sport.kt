/*
 * Base of every sport singleton. The constructor fixes the sport's identity, periods, point picker
 * values and win rules, and derives isTimed and isCountdown from two bits of defaultsMask.
 * Computed properties turn the type and name into a counting Kind, scoreboard choices and an
 * analytics event name. The score methods change a Score's current value and its history list in
 * place, and the companion's list turns a stored name back into its sport.
 */
package app.sport

import android.os.Parcelable
import androidx.annotation.StringRes
import app.capsule.Score
import app.capsule.ScoreAB

/**
 * A sport a live is played in. Each sport is the single instance of one subclass in this package; a live stores
 * it by name (SportSerializer) and [fromName] finds it again. The type picks the studio and the scoreboard, and
 * the scoring facts here are read by the live's rules (Live.addPoint/removePoint, the Live*Action classes and
 * the sports' own overrides).
 *
 * The subclasses pass twelve positional arguments and the default-argument mask of the fourteen-parameter
 * constructor they were compiled against: bits 0-5 and 8-13 stand for the positional arguments, bit 6 for
 * "is timed" and bit 7 for "counts down". A set bit means the argument was left at its default, so a sport is
 * timed unless bit 6 is clear and its clock counts down only when bit 7 is clear.
 */
abstract class Sport(
    @JvmField val type: SportType,
    @JvmField val sportName: String,
    @JvmField @StringRes val nameRes: Int,
    @JvmField val value: String,
    @JvmField val hasPeriods: Boolean,
    periods: ArrayList<Int>?,
    @JvmField val hasTeams: Boolean,
    pointValues: List<Int>?,
    @JvmField val gameScoring: Boolean,
    @JvmField val pointsToWin: Int,
    @JvmField val winMargin: Int,
    @JvmField val hasTieBreak: Boolean,
    defaultsMask: Int,
) : Parcelable {

    /** String resources of the period names, in playing order. */
    @JvmField
    val periods: ArrayList<Int> = periods ?: ArrayList()

    /** The values offered by the point picker when [hasTeams] is set (e.g. 1, 2, 3 in basketball). */
    @JvmField
    val pointValues: List<Int> = pointValues ?: emptyList()

    /** Whether the studio runs a match clock for this sport. */
    @JvmField
    val isTimed: Boolean = defaultsMask and TIMED_DEFAULT != 0

    /** Whether the match clock counts down from the period length instead of up from zero. */
    @JvmField
    val isCountdown: Boolean = defaultsMask and COUNTDOWN_DEFAULT == 0

    /**
     * How points are counted: games and sets for the sets-and-game sports, a kind per family of set sports, and
     * plain counting for the others.
     */
    val kind: Kind
        get() = when (type) {
            // Every sets-and-game sport counts like tennis, whatever its name.
            SportType.SETS_AND_GAME -> Kind.TENNIS
            // SETS sports are told apart by exact, case-sensitive stored name: "volley" gives
            // VOLLEYBALL, while "Volley" or any name not listed falls back to POINT_DIFF.
            SportType.SETS -> when (sportName) {
                "volley", "beachvolley" -> Kind.VOLLEYBALL
                "tableTennis", "teqball" -> Kind.TABLE_TENNIS
                "squash" -> Kind.SQUASH
                else -> Kind.POINT_DIFF
            }
            else -> Kind.REGULAR
        }

    /** Whether the scoreboard shows the sum of the periods' scores (baseball innings) instead of the current one. */
    val usePeriodScore: Boolean
        get() = type == SportType.BASEBALL

    /**
     * Whether the clock on the stream overlay follows the match clock, so the overlay is drawn again on every tick
     * (StreamEventHandler, for the opposition and basket boards): only sports that run a match clock.
     */
    val isPaired: Boolean
        get() = isTimed

    /**
     * The analytics event logged when a studio opens for this sport: "studio_" and the stored name (spaces as
     * underscores, as event names allow); none for the unknown sport.
     */
    val analyticsEvent: String?
        get() = if (this is UnknownSport) null else "studio_" + sportName.replace(' ', '_')

    /** The score shown on the scoreboard for the current points; sets-and-game sports show game points. */
    open fun formatScore(score: Score): Pair<String, String> =
        Pair(score.current.scoreA.toString(), score.current.scoreB.toString())

    /** Totals over the finished periods kept in the history plus the current one. */
    fun getPeriodScores(score: Score): Pair<String, String> {
        // Example: a history of (2,1) and (0,3) with current (1,1) gives 2+0+1 = 3 and 1+3+1 = 5,
        // returned as "3" and "5". An empty history gives just the current score.
        val totalA = score.old.sumOf { it.scoreA } + score.current.scoreA
        val totalB = score.old.sumOf { it.scoreB } + score.current.scoreB
        return Pair(totalA.toString(), totalB.toString())
    }

    /** Closes the current period: its score moves into the history and a new one starts at zero. */
    open fun pushCurrentScore(score: Score): Score {
        // The same ScoreAB object goes into the history. Replacing current with a fresh one,
        // rather than zeroing it, keeps that stored entry intact.
        score.old.add(score.current)
        score.current = ScoreAB()
        // Returns the Score it was given, already changed, so callers may either use the result or
        // ignore it.
        return score
    }

    /** Steps back to the previous period: the last entry of the history becomes the current score again. */
    open fun undoLastScore(score: Score): Score {
        // With an empty history nothing changes. Otherwise the current points are dropped: a
        // history of [(2,1)] with current (0,1) ends as current (2,1) and an empty history.
        if (score.old.isNotEmpty()) {
            score.current = score.old.removeAt(score.old.lastIndex)
        }
        return score
    }

    companion object {
        /**
         * A set bit 6 makes isTimed true. A mask of 64 gives a timed sport whose clock counts
         * down, and 192 also sets bit 7, so that sport's clock counts up.
         */
        private const val TIMED_DEFAULT = 1 shl 6
        /**
         * A mask of 0 gives isTimed false and isCountdown true, so isCountdown alone does not show
         * that a clock runs.
         */
        private const val COUNTDOWN_DEFAULT = 1 shl 7

        /** Every sport, in the order of their creator numbers. */
        val all: List<Sport> by lazy {
            // Built on first read rather than when Sport loads. fromName returns the first sport
            // whose name matches, so order matters; the unknown sport is in the list too, so its
            // own name finds it.
            listOf(
                Badminton.BADMINTON, Bandy.BANDY, BaseballSport.baseball, Basketball.BASKETBALL,
                BeachTennis.BEACH_TENNIS, BeachVolleyball.BEACH_VOLLEYBALL, Fighting.FIGHTING, Floorball.FLOORBALL,
                AmericanFootball.AMERICAN_FOOTBALL, Football.FOOTBALL, Futsal.FUTSAL, Handball.HANDBALL,
                Hockey.HOCKEY, Interview.INTERVIEW, Lacrosse.LACROSSE, NoScore.NO_SCORE, Padel.PADEL,
                PetanqueSport.INSTANCE, RugbySport.INSTANCE, Rugby13Sport.INSTANCE, SquashSport.INSTANCE,
                TableTennisSport.INSTANCE, TennisSport.INSTANCE, TeqballSport.INSTANCE, TouchTennisSport.INSTANCE,
                UnknownSport.INSTANCE, Volleyball.VOLLEYBALL, WaterPolo.WATER_POLO,
            )
        }

        /** The sport stored under this name; a name no sport has gives the unknown sport. */
        @JvmStatic
        fun fromName(name: String): Sport = all.firstOrNull { it.sportName == name } ?: UnknownSport.INSTANCE
    }
}
