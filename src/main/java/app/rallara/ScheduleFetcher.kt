/*
 * Maps a partner feed to a RallaRaInfo. Name, start and RTMP URL are copied as they are, and the
 * started and same-day flags come from the parsed start compared with the current clock.
 */
package app.rallara

import app.capsule.RallaRaAPIFeed
import java.time.OffsetDateTime
import java.time.ZoneId

/**
 * Turns the partner API's scheduled feeds into the rows of the stay-live selection list.
 */
object ScheduleFetcher {

    /** One scheduled live of a channel as the list shows it and the live set-up receives it. */
    data class RallaRaInfo(
        val liveName: String?,
        val liveStartDateTime: String?,
        val hasLiveStarted: Boolean?,
        val shouldBeAbleToStartMorning: Boolean?,
        val rtmpUrl: String?,
    )

    /**
     * The row of [feed]: started once its start time (ISO-8601 with offset) has passed; startable from the
     * morning of its day on. A start that does not parse leaves both flags null.
     */
    @JvmStatic
    fun toInfo(feed: RallaRaAPIFeed): RallaRaInfo {
        /**
         * A missing start, or one OffsetDateTime can't parse, gives null and never an exception.
         */
        val start = feed.start?.let { runCatching { OffsetDateTime.parse(it) }.getOrNull() }
        val now = OffsetDateTime.now()
        /**
         * Both instants are moved to the device zone before their dates are compared; a start at
         * 23:30Z is 01:30 the next day in UTC+2. With start null the comparison is false.
         */
        val sameDay = start?.atZoneSameInstant(ZoneId.systemDefault())?.toLocalDate() ==
            now.atZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
        /**
         * hasLiveStarted is already true at the exact start instant. shouldBeAbleToStartMorning is
         * true for any start on today's local date, past or future, and false on other days.
         */
        return RallaRaInfo(
            liveName = feed.name,
            liveStartDateTime = feed.start,
            hasLiveStarted = start?.let { !it.isAfter(now) },
            shouldBeAbleToStartMorning = start?.let { sameDay },
            rtmpUrl = feed.rtmp_url,
        )
    }
}
