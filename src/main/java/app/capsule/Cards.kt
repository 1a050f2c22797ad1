package app.capsule

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Cards(var current: CardsAB = CardsAB()) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The parcel holds only the fields of current, so ScheduledLiveCreator must read back exactly what
        // CardsAB writes.
        current.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cards> = ScheduledLiveCreator()
    }
}
