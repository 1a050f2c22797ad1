/*
 * Holds the state of one live broadcast session as a serializable record and applies scoring
 * changes to it. addPoint and removePoint pick a branch by sport.kind, change the Score inside
 * liveDetails in place, and return a copy of the Live built through withScore. Kotlin's copy is
 * shallow, so that copy and the receiver share one Score object and both show the new counts.
 * nextPeriod and previousPeriod instead change liveDetails.currentPeriod on the receiver and
 * return nothing.
 */
package com.velvetro.swishLive.models

import app.capsule.BusinessDetails
import app.capsule.LiveDetails
import app.capsule.Quality
import app.capsule.Score
import app.capsule.ScoreAB
import app.capsule.SportSerializer
import app.capsule.TeamSide
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import app.sport.Kind
import app.sport.Sport

@Serializable
data class Live(
    var appVersion: String = "Android:1.4.4",
    var userIdentifier: String? = null,
    var platform: String? =  null,
    @Transient var platformToken: String? = null,
    var uuid: String? = null,
    var title: String? = null,
    @Serializable(with = SportSerializer::class) var sport: Sport = Sport.fromName("fighting"),
    var deviceId: String? = null,
    var pageId: String? = null,
    var videoId: String? = null,
    var channelId: String? = null,
    var pageName: String? = null,
    var liveDetails: LiveDetails = LiveDetails(),
    var lastUpdate: Long? = null,
    var streamResolution: Quality? = null,
    var uploadSpeedTest: Double? = null,
    var isLocalRecordingEnabled: Boolean = false,
    var isTimeCapsuleRecordingEnabled: Boolean = false,
    var hasBeenInLive: Boolean = false,
    var isInPaidPlan: Boolean = false,
    var isLocalOnly: Boolean = false,
    var businessDetails: BusinessDetails? = null,
    var continuousRecordingEnabled: Boolean = false,
    var bitrate: Int? = 0,
    var freeDiskSpace: String? = null,
    var schemaVersion : Int? = SCHEMA_VERSION,
    var timeCapsule: MutableList<String>? = null,
    var startTime: Long? = null,
    var deviceModel: String? = null
) {

    /**
     * Builds a new Live whose liveDetails is a copy holding the given score; every other field is
     * carried over by reference.
     */
    private fun withScore(score: Score): Live {
        return this.copy(liveDetails = this.liveDetails.copy(score = score))
    }

    /**
     * Adds step points, or one when step is null, to side index 0 (scoreA) or 1 (scoreB); any
     * other index leaves the score unchanged. For TENNIS it may also close a set.
     */
    fun addPoint(
        team: TeamSide,
        step: Int? = null,
    ): Live {
        val sport = this.sport
        val score = this.liveDetails.score
        val teamIndex = team.index
        val tieBreakEnabled = this.liveDetails.tieBreakEnabled
        when (sport.kind) {
            Kind.REGULAR,
            Kind.POINT_DIFF,
            -> {
                when (teamIndex) {
                    0 -> {
                        // also returns the non-null step after adding it, so the run branch adds 1
                        // only when step is null.
                        step?.also {
                            score.current.scoreA += it
                        }?:run {
                            score.current.scoreA += 1
                        }
                    }
                    1 -> {
                        step?.also {
                            score.current.scoreB += it
                        }?:run {
                            score.current.scoreB += 1
                        }
                    }
                }
            }
            Kind.TENNIS -> {
                // Ensures score.old has at least one entry, so old.last() below always has a set
                // tally to increment.
                if (score.old.isEmpty()) {
                    score.old.add(ScoreAB())
                }
                when (teamIndex) {
                    0 -> {
                        step?.also {
                            score.current.scoreA += it
                        }?:run {
                            score.current.scoreA += 1
                        }
                    }
                    1 -> {
                        step?.also {
                            score.current.scoreB += it
                        }?:run {
                            score.current.scoreB += 1
                        }
                    }
                }
                // end of current set
                if (!tieBreakEnabled) { // if tie break disabled, we count normally
                    // Absolute gap between the sides, so 5-3 and 3-5 both give 2.
                    val diff = (score.current.scoreA - score.current.scoreB)
                    val pointDiff = if (diff < 0) diff * -1 else diff
                    val winMargin = sport.winMargin
                    val isMore2Points =  pointDiff >= winMargin
                    val winPoints = sport.pointsToWin
                    val addSetA = score.current.scoreA >= winPoints
                    val addSetB = score.current.scoreB >= winPoints
                    // Closes the set when either side has reached pointsToWin and leads by at
                    // least winMargin. With pointsToWin 4 and winMargin 2, 4-2 closes it while 4-3
                    // does not. With tie break enabled, points only accumulate and no set closes
                    // here.
                    if ((addSetA && isMore2Points) || (addSetB && isMore2Points)) {
                        // The side with more points gets the set in old.last(); equal points
                        // credit side A.
                        if (score.current.scoreB > score.current.scoreA) {
                            score.old.last().scoreB += 1
                        } else {
                            score.old.last().scoreA += 1
                        }
                        // Starts the next set from a fresh ScoreAB, so 4-2 becomes 0-0 with side
                        // A's set count up by one.
                        score.current = ScoreAB()
                    }
                }
            }
            // These kinds only accumulate points; nothing is closed in this method.
            Kind.VOLLEYBALL,
            Kind.TABLE_TENNIS,
            Kind.SQUASH -> {
                when (teamIndex) {
                    0 -> {
                        step?.also {
                            score.current.scoreA += it
                        }?:run {
                            score.current.scoreA += 1
                        }
                    }

                    1 -> {
                        step?.also {
                            score.current.scoreB += it
                        }?:run {
                            score.current.scoreB += 1
                        }
                    }
                }
            }
        }
        // The score was changed in place above, so this copy carries the same, already updated
        // object.
        return this.withScore(
            score = score
        )
    }

    /**
     * Takes step points, or one when step is null, from side 0 or 1. step has no default, so
     * callers must pass it even when null.
     */
    fun removePoint(
        team: TeamSide,
        step: Int?,
    ): Live {
        val sport = this.sport
        val score = this.liveDetails.score
        val teamIndex = team.index
        when (sport.kind) {
            Kind.REGULAR,
            -> {
                when (teamIndex) {
                    0 -> {
                        // Only a positive score is reduced; the check looks at the value before
                        // step is subtracted.
                        if (score.current.scoreA > 0) {
                            step?.also {
                                score.current.scoreA -= it
                            }?:run {
                                score.current.scoreA -= 1
                            }
                        }
                    }
                    1 -> {
                        if (score.current.scoreB > 0) {
                            step?.also {
                                score.current.scoreB -= it
                            }?:run {
                                score.current.scoreB -= 1
                            }
                        }
                    }
                }
            }
            Kind.POINT_DIFF,
            Kind.TENNIS -> {
                when (teamIndex) {
                    0 -> {
                        // With both sides at 0, nothing can come off the current count, so the
                        // whole Score goes to sport.undoLastScore instead; otherwise the chosen
                        // side is reduced only if positive.
                        if (score.current.scoreA == 0 && score.current.scoreB == 0) {
                            sport.undoLastScore(score)
                        } else {
                            if (score.current.scoreA > 0 && score.old.size >= 0) {
                                step?.also {
                                    score.current.scoreA -= it
                                }?:run {
                                    score.current.scoreA -= 1
                                }
                            }
                        }
                    }
                    1 -> {
                        if (score.current.scoreB == 0 && score.current.scoreA == 0) {
                            sport.undoLastScore(score)
                        } else {
                            if (score.current.scoreB > 0 && score.old.size >= 0) {
                                step?.also {
                                    score.current.scoreB -= it
                                }?:run {
                                    score.current.scoreB -= 1
                                }
                            }
                        }
                    }
                }
            }

            // The same positive-only decrement as REGULAR, with no call to undoLastScore even at
            // 0-0.
            Kind.SQUASH, Kind.VOLLEYBALL,
            Kind.TABLE_TENNIS-> {
                when (teamIndex) {
                    0 -> {
                        if (score.current.scoreA > 0) {
                            step?.also {
                                score.current.scoreA -= it
                            }?:run {
                                score.current.scoreA -= 1
                            }
                        }
                    }

                    1 -> {
                        if (score.current.scoreB > 0) {
                            step?.also {
                                score.current.scoreB -= it
                            }?:run {
                                score.current.scoreB -= 1
                            }
                        }
                    }
                }
            }
        }
        return this.withScore(
            score = score
        )
    }

    /**
     * Changes currentPeriod on the receiver itself rather than returning a copy as addPoint does;
     * no upper bound is checked here.
     */
    fun nextPeriod() {
        this.liveDetails.currentPeriod++
    }

    /**
     * Mirror of nextPeriod; no lower bound is applied here.
     */
    fun previousPeriod() {
        this.liveDetails.currentPeriod--
    }

    companion object {
        /**
         * Used as the default for schemaVersion in new instances.
         */
        const val SCHEMA_VERSION: Int = 1
    }
}
