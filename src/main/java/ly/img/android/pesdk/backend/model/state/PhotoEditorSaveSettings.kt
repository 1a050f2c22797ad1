package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import common.ParcelCreator

import exif.ExifMode
import exif.ExifModeImpl

import ly.img.android.pesdk.backend.model.constant.RevertStrategy

import app.settingslist.SettingsField

/**
 * The Songleton for saveSettings for the [PhotoEditor].
 * Here you can set locations, names and so on for the export.
 * @see AbstractSaveSettings
 */
open class PhotoEditorSaveSettings : SaveSettings {

  /**
   * Defaults to an empty EXIF value map; the field is not reverted with undo.
   */
  var exifMode: ExifMode by SettingsField(
      this, ExifModeImpl().apply { values = HashMap() }, ExifMode::class.java, RevertStrategy.NONE, true, arrayOf(),
      null, null, null, null, null)
  /**
   * Default JPEG quality is 80, changes are announced as the quality event.
   */
  var jpegQuality: Int by SettingsField(
      this, 80, Int::class.javaObjectType, RevertStrategy.NONE, true, arrayOf("AbstractSaveSettings.JPEG_QUALITY"),
      null, null, null, null, null)

  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  @Throws(CloneNotSupportedException::class)
  final override fun clone(): Any = super.clone()

  companion object {
    @Suppress("unused") // A CREATOR for parcelable
    @JvmField val CREATOR: Parcelable.Creator<PhotoEditorSaveSettings> = ParcelCreator(20)
  }

  // w5-rox-save:
  /** The EXIF values the JPEG export writes, over the ones of the source. */
  val exifData: ExifMode
    get() = exifMode
}
