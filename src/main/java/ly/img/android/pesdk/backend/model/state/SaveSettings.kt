package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel

import constant.ExportFormat
import constant.OutputMode
import constant.OutputType

import java.util.Locale

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

import app.settingslist.SettingsField

import statehelpers.DefaultSaveMode
import storage.SaveLocation

/**
 * The Songleton for saveSettings for the VideoEditor.
 * Here you can set locations, names and so on for the export.
 * @see AbstractSaveSettings
 */
abstract class SaveSettings : ImglySettings {

  /**
   * None of the save fields are reverted on undo.
   */
  var outputFolder: String? by SettingsField(
      this, null, String::class.java, RevertStrategy.NONE, true, arrayOf(),
      null, null, null, null, null)
  var outputName: String? by SettingsField(
      this, null, String::class.java, RevertStrategy.NONE, true, arrayOf(),
      null, null, null, null, null)
  var outputUri: Uri? by SettingsField(
      this, null, Uri::class.java, RevertStrategy.NONE, true, arrayOf("AbstractSaveSettings.OUTPUT_URI"),
      null, null, null, null, null)
  var outputMode: OutputMode by SettingsField(
      this, OutputMode.EXPORT_ALWAYS, OutputMode::class.java, RevertStrategy.NONE, true, arrayOf(),
      null, null, null, null, null)
  var exportFormat: ExportFormat by SettingsField(
      this, ExportFormat.AUTO, ExportFormat::class.java, RevertStrategy.NONE, true, arrayOf(),
      null, null, null, null, null)
  @Suppress("SpellCheckingInspection")
  var outputTypeValue: OutputType by SettingsField(
      this, OutputType.TEMP, OutputType::class.java, RevertStrategy.NONE, true, arrayOf(),
      null, null, null, null, null)

  constructor() : this(null)

  constructor(parcel: Parcel?) : super(parcel)

  @Throws(CloneNotSupportedException::class)
  override fun clone(): Any = super.clone()

  /**
   * Always reports no changes, so save settings never count as an edit.
   */
  final override fun hasChanges(): Boolean = false

  companion object {
    /**
     * Fixed US locale keeps formatted output independent of the device language.
     */
    val LOCALE: Locale = Locale.US
    val DEFAULT_SAVE_MODE = DefaultSaveMode.INSTANCE
  }

  // w5-rox-save:
  /** Where the export is written; a gallery entry stays pending until the export is done. */
  var saveLocation: SaveLocation = SaveLocation.TEMP

  /** Told when an export is done; set by the screen that started it. */
  var exportListener: ExportDoneListener? = null

  fun saveExportListener(): ExportDoneListener? = exportListener

  /** Told when an export has written its file. */
  fun interface ExportDoneListener {
    fun onDone()
  }
}
