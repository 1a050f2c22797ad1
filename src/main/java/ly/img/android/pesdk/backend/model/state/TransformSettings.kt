// Stand-in for the img.ly editor SDK's TransformSettings (crop, rotation and flip; not served by any registry).
package ly.img.android.pesdk.backend.model.state

import android.graphics.Matrix
import android.os.Parcel
import android.os.Parcelable
import crop.CropStyle
import java.util.concurrent.locks.ReentrantReadWriteLock
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import ly.img.pool.RelativeRect

/**
 * The crop and orientation of the edited image. No crop or rotation tool is part of this build, so
 * the crop is always the whole image and the transformation is the identity.
 */
open class TransformSettings : ImglySettings {
  /**
   * Both constructors defer to ImglySettings; CREATOR uses the Parcel one to rebuild an instance.
   */
  constructor() : super()

  constructor(parcel: Parcel?) : super(parcel)

  /**
   * Every crop query goes through here: the crop rect is the EditorShowState's image rect, so the
   * crop changes only when that rect changes.
   */
  private fun imageRect() = getStateModel(EditorShowState::class.java).ensureImageRect()

  /**
   * Sets the rect to the crop rect in image coordinates.
   */
  fun applyRect(rect: PooledRect) {
    rect.set(imageRect())
  }

  /**
   * A new rect holding the crop rect in image coordinates; the caller recycles it.
   */
  fun obtainRect(): PooledRect = PooledRect.obtain().also { applyRect(it) }

  /**
   * A new matrix mapping image coordinates to the cropped, rotated image; the caller recycles it.
   */
  fun obtainMatrix(): PooledMatrix = PooledMatrix.obtain().apply { reset() }

  /**
   * Sets the rect to the crop rect mapped through the given matrix.
   */
  fun fillTransformedRect(rect: PooledRect, matrix: Matrix) {
    applyRect(rect)
    // mapRect writes the bounding box of the mapped corners back into rect, so a rotation by 45
    // degrees makes the rect grow.
    matrix.mapRect(rect)
  }

  /**
   * A new rect holding the crop rect mapped back through the given transformation; the caller
   * recycles it.
   */
  fun getMappedRectInOriginalImageCoordinates(transformation: Matrix?): PooledRect {
    // The rect comes from obtainRect, so the caller recycles it on every path, including a null
    // transformation.
    val rect = obtainRect()
    if (transformation != null) {
      val inverse = Matrix()
      // invert returns false for a singular matrix, such as a scale by 0; then the rect is
      // returned unmapped, the same as for null.
      if (transformation.invert(inverse)) {
        inverse.mapRect(rect)
      }
    }
    return rect
  }

  // w5-editor2:
  /**
   * True when the image is mirrored horizontally; without a transform tool it never is.
   */
  fun isHorizontalFlipped(): Boolean = false

  /**
   * A new rect holding the crop rect mapped through the given matrix; the caller recycles it.
   */
  fun obtainTransformedRect(matrix: Matrix): PooledRect = PooledRect.obtain().also { fillTransformedRect(it, matrix) }

  /**
   * True when the crop keeps a fixed aspect ratio; without a crop tool any aspect is free.
   */
  fun hasFixedAspect(): Boolean = false

  /**
   * Width divided by height of the crop rect.
   */
  fun getAspectRatio(): Double = obtainRect().let { rect ->
    (rect.width() / rect.height()).toDouble().also { rect.recycle2() }
  }

  /**
   * The crop style of the crop frame, always the rectangle here.
   */
  fun getCropStyle(): CropStyle = CropStyle.RECT

  /**
   * Guards [relativeCropRect] while a crop overlay writes it.
   */
  val cropLock = ReentrantReadWriteLock()

  /**
   * The crop last set by a crop overlay, as fractions of the image rect. It is only kept: the crop
   * rect of this build stays the whole image.
   */
  var relativeCropRect = RelativeRect()
    set(value) {
      // Every assignment dispatches TransformSettings.CROP_RECT, even one of an equal rect. The
      // stored object is the one the caller passed in.
      field = value
      dispatchEvent("TransformSettings.CROP_RECT", false)
    }

  /**
   * Always false, so this settings object never counts as changed, whatever relativeCropRect or
   * exportSize hold.
   */
  override fun hasChanges(): Boolean = false

  /**
   * Marked final so subclasses keep ImglySettings' way of copying.
   */
  @Throws(CloneNotSupportedException::class)
  final override fun clone(): Any = super.clone()

  companion object {
    // @JvmField exposes CREATOR as the static field Parcelable looks up. It always rebuilds a
    // plain TransformSettings, even if a subclass was written to the parcel.
    @JvmField
    val CREATOR: Parcelable.Creator<TransformSettings> = object : Parcelable.Creator<TransformSettings> {
      override fun createFromParcel(source: Parcel): TransformSettings = TransformSettings(source)

      override fun newArray(size: Int): Array<TransformSettings?> = arrayOfNulls(size)
    }
  }

  // w5-rox-save:
  /** A new matrix mapping image coordinates to the cropped, rotated image; the caller recycles it. */
  fun obtainImageTransformation(): PooledMatrix = obtainMatrix()

  /** A new rect holding the crop rect mapped through [transformation]; the caller recycles it. */
  fun obtainCropRect(transformation: Matrix): PooledRect = PooledRect.obtain().also { fillTransformedRect(it, transformation) }

  /** Sets [rect] to the crop rect in image coordinates and returns it. */
  fun getCropRect(rect: PooledRect): PooledRect = rect.also { applyRect(it) }

  /** A fixed size the export is scaled to; 0 x 0 (the default) exports the crop at its own size. */
  @JvmField
  var exportSize = ExportSize(0, 0)

  /**
   * outputSize and getExportSize return the same exportSize object; the default 0 x 0 is not
   * fixed.
   */
  fun outputSize(): ExportSize = exportSize

  fun getExportSize(): ExportSize = exportSize

  /** The pixel size of an export; fixed when both sides are set. */
  class ExportSize(val width: Int, val height: Int) {
    /**
     * Both sides must be positive: 1080 x 1920 is fixed, while 1080 x 0 is not.
     */
    val isFixed: Boolean
      get() = width > 0 && height > 0

    /**
     * The same value as isFixed under another name.
     */
    val hasFixedSize: Boolean
      get() = isFixed
  }

  // w6-editor2:
  /** Takes up a new source's info; the crop always is the whole image here, so nothing is reset. */
  fun onSourceInfo(loadState: LoadState) {
  }
}
