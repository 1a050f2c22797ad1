package ly.img.android.pesdk.backend.model.state.layer

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.settingslist.SettingsField
import authorization.Feature
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import app.editor2.TextLayerRenderer
import layer.LayerHandler
import ze.TextStickerConfig
import common.ParcelCreator

/**
 * The text size is clamped to MIN_SCALE..MAX_SCALE, and the sticker width is derived from it each
 * time the size and position are set.
 */
open class TextLayerSettings : SpriteLayerSettings {
  /**
   * Returns the Text size in sticker scale... MIN_SCALE..MAX_SCALE
   */
  var stickerTextSizeValue: Double by SettingsField(this, 1.0 / 20.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Returns the custom Sticker width. Or -1 for auto size.
   */
  var stickerWidthValue: Double by SettingsField(this, -1.0, Double::class.javaObjectType, RevertStrategy.PRIMITIVE, true, arrayOf(), null, null, null, null, null)

  /**
   * Returns the config for a sticker.
   *
   * @return the config, [TextStickerConfig.DEFAULT] if none is set.
   */
  var stickerConfig: TextStickerConfig by SettingsField(this, TextStickerConfig.DEFAULT, TextStickerConfig::class.java, RevertStrategy.CLONE_REVERT, true, arrayOf("TextLayerSettings.CONFIG"), null, null, null, null, null)

  /**
   * Use this constructor to instantiate a [TextLayerSettings]
   */
  @Keep
  constructor(stickerConfig: TextStickerConfig) : this(null as Parcel?) {
    // Assigned after the delegating constructor, so the default config is replaced by the given
    // config.
    this.stickerConfig = stickerConfig
  }

  @Keep
  constructor() : this(null as Parcel?)

  /**
   * Final, so every text layer reports this same layer name.
   */
  final override fun getLayerName(): String =
    "imgly_tool_text_options"

  /**
   * Returns the scale of the sprite. 0.5 will reduce the size half, 2 will double the size.
   *
   * @return the scale of the sprite.
   */
  final override fun getScale(): Float = 1f

  /**
   * Final and fixed at 12, though supportsCanvasMode reports false.
   */
  final override fun getCanvasModeValue(): Int? =
    12

  /**
   * Not supported for this settings class.
   */
  final override fun supportsCanvasMode(): Boolean =
    false

  /**
   * Let's prefix the scoped key with [TextLayerSettings]
   */
  final override fun toScopedKey(unscopedKey: String): String = "TextLayerSettings.$unscopedKey"

  /**
   * Sets position, rotation and text size together, then dispatches the position, bounding box and
   * placement events once at the end.
   */
  fun setSpriteSizeAndPosition(nsx: Double, nsy: Double, width: Double, uiFullWidth: Double, angle: Float) {
    hasInitialPosition = true
    normalizedXValue = nsx
    normalizedYValue = nsy
    rotationValue = angle

    // The size event fires only when the requested width differs from the stored size, so an
    // unchanged size dispatches no size event.
    if (stickerTextSizeValue != width) {
      // Example: a width of 3.0 is stored as MAX_SCALE 1.5, and 0.001 is stored as MIN_SCALE 0.01.
      stickerTextSizeValue = width.coerceIn(MIN_SCALE, MAX_SCALE)

      dispatchEvent("TextLayerSettings.TEXT_SIZE", false)
    }

    // Uses the clamped size over the unclamped width: with width 3.0 and uiFullWidth 1000, this
    // gives 1.5 / 3.0 * 1000 = 500. A width of zero yields an infinite or NaN result.
    stickerWidthValue = stickerTextSizeValue / width * uiFullWidth

    // Dispatched last, so listeners read the finished position, rotation, size and width.
    dispatchEvent("TextLayerSettings.SpriteLayer.POSITION", false)
    dispatchEvent("TextLayerSettings.BOUNDING_BOX", false)
    dispatchEvent("TextLayerSettings.SpriteLayer.PLACEMENT_INVALID", false)
  }

  // RevertibleSettingsEntity
  // ---------------------------------------------------------------------------------------------

  final override fun isRevertibleState(): Boolean = isSupported(Feature.TEXT)

  // Cloneable
  // ---------------------------------------------------------------------------------------------

  @Throws(CloneNotSupportedException::class)
  final override fun clone(): Any = super.clone()

  // Parcelable
  // ---------------------------------------------------------------------------------------------

  @Suppress("LeakingThis")
  @Keep
  constructor(parcel: Parcel?) : super(parcel)

  // State History
  // ---------------------------------------------------------------------------------------------

  final override fun hasChanges(): Boolean = true

  /**
   * Requires stateHandler to be set before this is called; a null handler throws here.
   */
  final override fun createHelper(): LayerHandler = TextLayerRenderer(settingsHolder!!, this)

  companion object {
    /**
     * Parcelable Creator class.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<TextLayerSettings> = ParcelCreator(27)

    @JvmField
    val MIN_SCALE: Double = 0.01

    @JvmField
    val MAX_SCALE: Double = 1.5
  }
}
