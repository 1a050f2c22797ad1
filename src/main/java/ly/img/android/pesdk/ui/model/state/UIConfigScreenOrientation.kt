/*
 * Stores the editor's screen orientation settings as a parcelable ImglySettings object. It has a
 * mode that starts as Mode.MANIFEST and an internal nullable Int that starts as null, and both are
 * kept through SettingsField delegates bound to this instance. Instances come either empty from
 * the no-argument constructor or restored from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import orientation.Mode
import app.settingslist.SettingsField

/**
 * Indicates the current state of settings for orientation
 */
open class UIConfigScreenOrientation(parcel: Parcel?) : ImglySettings(parcel), Parcelable {

    constructor() : this(null)

    /**
     * Of the two fields, only mode passes a name in its string array argument; manifestValue
     * passes an empty array.
     */
    var mode: Mode by SettingsField(
        this,
        Mode.MANIFEST,
        Mode::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf("UIConfigScreenOrientation.ORIENTATION_MODE_CHANGE"),
        null,
        null,
        null,
        null,
        null
    )

    /**
     * Int::class.javaObjectType is the boxed Integer class, which fits a nullable Int, so null can
     * be held as the default.
     */
    internal var manifestValue: Int? by SettingsField(
        this,
        null,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConfigScreenOrientation> =
            object : Parcelable.Creator<UIConfigScreenOrientation> {
                override fun createFromParcel(source: Parcel): UIConfigScreenOrientation =
                    UIConfigScreenOrientation(source)

                override fun newArray(size: Int): Array<UIConfigScreenOrientation?> = arrayOfNulls(size)
            }
    }
}
