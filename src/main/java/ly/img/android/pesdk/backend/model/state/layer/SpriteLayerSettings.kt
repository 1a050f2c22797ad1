package ly.img.android.pesdk.backend.model.state.layer

import android.graphics.ColorMatrix
import android.os.Parcel
import app.settingslist.SettingsField
import app.settingslist.SettingsSnapshot
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.AbsLayerSettings
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [AbsLayerSettings] extension for sprite layers.
 */
abstract class SpriteLayerSettings : AbsLayerSettings {

  /**
   * Returns the x coordinate relative to the image size.
   */
  var normalizedXValue: Double by SettingsField(this, 0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Returns the y coordinate relative to the image size.
   */
  var normalizedYValue: Double by SettingsField(this, 0.5, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Returns the rotation of the sprite.
   */
  var rotationValue: Float by SettingsField(this, 0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Whether the sprite already has an initial position.
   */
  var hasInitialPosition: Boolean by SettingsField(this, false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, false, arrayOf(), null, null, null, null, null)

  /**
   * Solid color of the sprite.
   */
  var solidColorValue: Int by SettingsField(this, 0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Colorize color of the sprite.
   */
  var colorizeColorValue: Int by SettingsField(this, 0, Int::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Set again on every revert.
   */
  val dirty = AtomicBoolean(true)

  /**
   * Color matrix of the sprite.
   */
  val colorMatrixValue: ColorMatrix by SettingsField(this, ColorMatrix(), null, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Opacity of the sprite, fully opaque by default.
   */
  var opacityValue: Float by SettingsField(this, 1f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Default is 0 for no changes
   */
  var contrastValue: Float by SettingsField(this, 0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Default is 0 for no changes
   */
  var brightnessValue: Float by SettingsField(this, 0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Default is 0 for no changes
   */
  var saturationValue: Float by SettingsField(this, 0f, Float::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Whether the sprite is mirrored horizontally.
   */
  var horizontalMirrored: Boolean by SettingsField(this, false, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Start time of the sprite in nanoseconds.
   */
  var startTimeInNano: Long by SettingsField(this, 0L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.START_TIME"), null, null, null, null, null)

  /**
   * End time of the sprite in nanoseconds, -1 by default.
   */
  var endTimeInNanoValue: Long by SettingsField(this, -1L, Long::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf("SpriteLayer.END_TIME"), null, null, null, null, null)

  /**
   * Use this constructor to instantiate a [SpriteLayerSettings]
   */
  constructor() : this(null)

  /**
   * A null parcel gives a fresh instance with every field at its declared default; a non-null one
   * restores the fields from the parcel.
   */
  constructor(parcel: Parcel?) : super(parcel)

  /**
   * Dispatches the key and, if it differs, its scoped form.
   */
  fun invalidateKey(unscopedKey: String) {
    // The unscoped key is always dispatched first, so its listeners run before those of the scoped
    // key.
    dispatchEvent(unscopedKey, false)
    val scopedKey = toScopedKey(unscopedKey)
    // The scoped form is dispatched only when it differs, so one key never fires twice for a
    // single call.
    if (scopedKey != unscopedKey) {
      dispatchEvent(scopedKey, false)
    }
  }

  /**
   * Returns the scoped event key.
   */
  abstract fun toScopedKey(unscopedKey: String): String

  /**
   * Kept as an explicit override so subclasses can narrow it; it adds nothing beyond the
   * superclass copy.
   */
  @Throws(CloneNotSupportedException::class)
  override fun clone(): Any = super.clone()

  /**
   * Final so every subclass marks itself dirty after a revert; an override that skipped the flag
   * would leave stale derived state in use.
   */
  final override fun revert(saveState: SettingsSnapshot?) {
    super.revert(saveState)
    // Set after the superclass restores the fields, so anything reading the flag sees the reverted
    // values.
    dirty.set(true)
  }
}
