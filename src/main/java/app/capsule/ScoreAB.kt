/*
 * Holds one score for side A and one for side B, each zero by default.
 */
package app.capsule

import android.os.Parcelable
import kotlin.Pair as ScorePair
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class ScoreAB(
    var scoreA: Int = 0,
    var scoreB: Int = 0,
) : Parcelable {
    /**
     * ScorePair is kotlin.Pair under another name, so first becomes scoreA and second becomes
     * scoreB.
     */
    constructor(current: ScorePair<Int, Int>) : this(current.first, current.second)
}
