/*
 * Keeps the editor theme as an Int that defaults to 0, inside an ImglySettings subclass built
 * either empty through the no-argument constructor or from a Parcel through CREATOR.
 */
package ly.img.android.pesdk.ui.model.state

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import app.settingslist.SettingsField

/**
 * Its theme field passes false as the fifth SettingsField argument, where every other setting in
 * these files passes true.
 */
open class UiConfigTheme : ImglySettings {

    /**
     * The editor theme, 0 by default.
     */
    var theme: Int by SettingsField(
        this,
        0,
        Int::class.javaObjectType,
        RevertStrategy.NONE,
        false,
        arrayOf<String>(),
        null,
        null,
        null,
        null,
        null
    )

    constructor() : super()

    /**
     * Takes a non-null Parcel, unlike the Parcel? constructors of the other settings classes here,
     * and hands it straight to ImglySettings.
     */
    constructor(parcel: Parcel) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    final override fun clone(): Any {
        return super.clone()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigTheme> =
            object : Parcelable.Creator<UiConfigTheme> {
                override fun createFromParcel(source: Parcel): UiConfigTheme = UiConfigTheme(source)

                override fun newArray(size: Int): Array<UiConfigTheme?> = arrayOfNulls(size)
            }
    }
}
