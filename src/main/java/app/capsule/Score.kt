/*
 * Keeps the current ScoreAB alongside a mutable list of earlier ones, both parcelable and
 * serializable.
 */
package app.capsule

import android.os.Parcelable
import kotlin.Pair as ScorePair
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class Score(
    var current: ScoreAB = ScoreAB(),
    var old: MutableList<ScoreAB> = ArrayList(),
) : Parcelable {
    /**
     * Takes a pair's first as scoreA and second as scoreB and leaves old empty; Pair(2, 1) gives
     * current 2 to 1.
     */
    constructor(current: ScorePair<Int, Int>) : this(ScoreAB(current))
}
