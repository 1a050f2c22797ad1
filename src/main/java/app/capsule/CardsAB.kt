/*
 * Holds yellow and red card counts for sides A and B, all starting at zero, both parcelable and
 * serializable.
 */
package app.capsule

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class CardsAB(
    var yellowCardsA: Int = 0,
    var yellowCardsB: Int = 0,
    var redCardsA: Int = 0,
    var redCardsB: Int = 0,
) : Parcelable
