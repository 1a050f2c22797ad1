/*
 * Pairs each offered sport singleton with the drawable for the choice screen; every entry uses the
 * same ic_sport drawable. Lookups go by each sport's stored name, so this enum and Sport.fromName
 * agree on names even though their orders differ.
 */
package app.sport

import androidx.annotation.DrawableRes
import com.velvetro.swishLive.R

/**
 * The sports offered on the sport choice screen, each with its icon. The last entry, the unknown sport, is kept
 * for stored names but not offered.
 */
enum class SportConfig(@JvmField val sport: Sport, @JvmField @DrawableRes val iconRes: Int) {
    /**
     * American football comes first here but after fighting and floorball in Sport.all, so an
     * ordinal here and an index there are not interchangeable.
     */
    AMERICAN_FOOTBALL(AmericanFootball.AMERICAN_FOOTBALL, R.drawable.ic_sport),
    BADMINTON(Badminton.BADMINTON, R.drawable.ic_sport),
    BANDY(Bandy.BANDY, R.drawable.ic_sport),
    BASEBALL(BaseballSport.baseball, R.drawable.ic_sport),
    BASKETBALL(Basketball.BASKETBALL, R.drawable.ic_sport),
    BEACH_TENNIS(BeachTennis.BEACH_TENNIS, R.drawable.ic_sport),
    BEACH_VOLLEYBALL(BeachVolleyball.BEACH_VOLLEYBALL, R.drawable.ic_sport),
    FIGHTING(Fighting.FIGHTING, R.drawable.ic_sport),
    FLOORBALL(Floorball.FLOORBALL, R.drawable.ic_sport),
    FOOTBALL(Football.FOOTBALL, R.drawable.ic_sport),
    FUTSAL(Futsal.FUTSAL, R.drawable.ic_sport),
    HANDBALL(Handball.HANDBALL, R.drawable.ic_sport),
    HOCKEY(Hockey.HOCKEY, R.drawable.ic_sport),
    INTERVIEW(Interview.INTERVIEW, R.drawable.ic_sport),
    LACROSSE(Lacrosse.LACROSSE, R.drawable.ic_sport),
    NO_SCORE(NoScore.NO_SCORE, R.drawable.ic_sport),
    PADEL(Padel.PADEL, R.drawable.ic_sport),
    PETANQUE(PetanqueSport.INSTANCE, R.drawable.ic_sport),
    RUGBY(RugbySport.INSTANCE, R.drawable.ic_sport),
    RUGBY13(Rugby13Sport.INSTANCE, R.drawable.ic_sport),
    SQUASH(SquashSport.INSTANCE, R.drawable.ic_sport),
    TABLE_TENNIS(TableTennisSport.INSTANCE, R.drawable.ic_sport),
    TENNIS(TennisSport.INSTANCE, R.drawable.ic_sport),
    TEQBALL(TeqballSport.INSTANCE, R.drawable.ic_sport),
    TOUCH_TENNIS(TouchTennisSport.INSTANCE, R.drawable.ic_sport),
    VOLLEYBALL(Volleyball.VOLLEYBALL, R.drawable.ic_sport),
    WATER_POLO(WaterPolo.WATER_POLO, R.drawable.ic_sport),
    /**
     * Listed last and kept so that every Sport has an entry, but getSportFromString skips it.
     */
    UNKNOWN(UnknownSport.INSTANCE, R.drawable.ic_sport);

    /** The sport's stored name, also kept in the preferences as the last choice. */
    val sportName: String
        get() = sport.sportName

    /**
     * getSportFromString scans values(), a fresh array of 28 entries on each call, and returns the
     * first match. The unknown sport's own name also gives null, whereas Sport.fromName falls back
     * to the unknown sport.
     */
    companion object {
        /** The offered sport stored under this name, or null when the app has no such sport to stream. */
        @JvmStatic
        fun getSportFromString(name: String): SportConfig? =
            values().firstOrNull { it != UNKNOWN && it.sportName == name }
    }
}
