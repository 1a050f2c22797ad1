/*
 * Settings model with no fields of its own. It only supplies parcel and clone constructors plus
 * fixed results for describeContents and hasChanges.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import common.ParcelCreator
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class EditorLoadSettings : ImglySettings {
    constructor() : super() {
        lazy { getStateModel(LoadState::class.java) }
        lazy { getStateModel(EditorShowState::class.java) }
    }

    constructor(parcel: Parcel?) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun hasChanges(): Boolean {
        return false
    }

    companion object {
        /**
         * Runs once, when the class is initialized, before the CREATOR field that follows it is
         * set.
         */
        init {
            ImageSource.create(R.drawable.imgly_sticker_youtube_18)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<EditorLoadSettings> = ParcelCreator(16)
    }
}
