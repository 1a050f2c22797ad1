/*
 * Holds the source Uri that LoadState.load reads; the class can be built empty or from a Parcel,
 * and its CREATOR rebuilds it on unparcelling.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import common.ParcelCreator

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

import app.settingslist.SettingsField

/**
 * Data class for a [ImageSource] initialisation.
 */
open class LoadSettings : ImglySettings {

  constructor() : super()
  constructor(parcel: Parcel) : super(parcel)

  /**
   * Starts as null, and LoadState.load then ends with NO_SOURCE_OR_NOT_SUPPORTED.
   */
  var source: Uri? by SettingsField(
      this, null, Uri::class.java, RevertStrategy.PRIMITIVE, false, arrayOf("LoadSettings.SOURCE"),
      null, null, null, null, null)

  /**
   * Reports false whatever source holds.
   */
  final override fun hasChanges(): Boolean = false

  @Throws(CloneNotSupportedException::class)
  final override fun clone(): Any = super.clone()

  internal companion object {
    @Suppress("unused") // A CREATOR for parcelable
    @JvmField val CREATOR: Parcelable.Creator<LoadSettings> = ParcelCreator(19)
  }

}
