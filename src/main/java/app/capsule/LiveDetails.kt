package app.capsule

import app.capsule2.LiveState
import kotlinx.serialization.Serializable

/**
 * Mutable serializable snapshot of one live match. Every field has a default, so a payload that
 * omits fields still decodes. liveState is encoded through LiveStateSerializer rather than
 * LiveState's own serializer, and it stays null until set.
 */
@Serializable
data class LiveDetails(
    var sets: String = "",
    var isLiveOn: Boolean = false, // live on ongoing match or not
    var isLiveCancelled: Boolean = false, // live status cancelled or not
    var isTimerOn: Boolean = false, // timer on/off
    var timer: String = "00:00", // current time string

    var colorTeamA: String = "",
    var colorTeamB: String = "",
    var teamAName: String = "",
    var teamBName: String = "",

    var isMute: Boolean = false,
    var peopleWatching: Int = 0,
    var currentPeriod: Int = 0, // live match period

    var score: Score = Score(),

    var currentPartnerWall: Int? = null,

    var cards: Cards = Cards(),

    var currentInning: Int = 1,

    var currentSet: Int = 0,

    var tieBreakEnabled: Boolean = false,

    // baseball

    var topOrBottom: String = "Top",
    var currentOut: Int = 0,
    var currentField: ArrayList<Int> = arrayListOf(0, 0, 0),

    @Serializable(with = LiveStateSerializer::class)
    var liveState: LiveState? = null,


    // american football

    var downYards: String = ""

)
