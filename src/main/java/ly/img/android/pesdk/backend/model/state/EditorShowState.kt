package ly.img.android.pesdk.backend.model.state

import android.animation.ValueAnimator
import android.graphics.Rect

import java.lang.ref.WeakReference

import kotlin.math.min

import listeners.UpdateListener

import ly.img.android.pesdk.backend.decoder.ImageFileFormat
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.ThreadUtils

import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect

import statehelpers.ImageRectRunnable
import statehelpers.MatrixAnimationListener

/**
 * Central model class for views to access updates from models
 */
class EditorShowState : ImglyState() {

  /**
   * Set to allow [LoadState] to start loading the source.
   */
  var loadRequested = false
  var wasLoaded = false

  /**
   * Currently applied view matrix, created on first use.
   */
  var cachedMatrix: PooledMatrix? = null
  var animator: ValueAnimator? = null
  var isAnimating = false

  var isPngSource = false

  /**
   * Whether the editor activity is resumed; set by the activity on resume and pause.
   */
  @JvmField
  var isResumed = false

  /**
   * Determine if we have a pending update
   */
  var hasPendingUpdate = false

  private val transformSettingsLazy = lazy { getStateModel(TransformSettings::class.java) }
  private val loadStateLazy = lazy { getStateModel(LoadState::class.java) }

  /**
   * Flags to toggle rendering behavior
   */
  var flags = 15

  /**
   * The complete rect of the loaded image.
   */
  var imageRect: Rect = Rect(0, 0, 1, 1)
    private set

  /**
   * Image rect for transformation
   */
  private val imageBounds = PooledRect.obtainWithBounds(0f, 0f, 1f, 1f).apply {
    permanent = true
  }

  fun applyTransformRect(pooledRect: PooledRect) {
    getStateModel(TransformSettings::class.java).applyRect(pooledRect)
  }

  /**
   * Returns the image rect. While it is unset, it is read from the [LoadState] when not on the main thread.
   */
  fun ensureImageRect(): Rect {
    // A width of at most 1 means the placeholder rect is still set; on the main thread it is
    // returned as is.
    if (imageRect.width() <= 1 && !ThreadUtils.isMainThread()) {
      imageRect = with(loadStateLazy.value.size) {
        Rect(0, 0, width, height)
      }
    }
    return imageRect
  }

  /**
   * Bounds of the main view
   */
  val viewRect = Rect()
  val tempRect = Rect()

  var scaleFactor = 1f

  var listenerRef = WeakReference<Any>(null)

  /**
   * Optional bottom bounds of main image view
   */
  var maxBottom = -1

  private val sourceCenter = FloatArray(2)
  private val targetCenter = FloatArray(2)

  private val animatorListener = MatrixAnimationListener(this)

  /**
   * Gives the usable view area moved to origin 0,0, cut at maxBottom when that is positive.
   */
  fun clampRect(rect: PooledRect) {
    rect.set(viewRect)
    if (maxBottom > 0) {
      rect.setBottomClamped(min(viewRect.bottom, maxBottom).toFloat())
    }
    rect.offsetTo(0f, 0f)
  }

  /**
   * Transform to target rect. The target rect must be fully projected into the canvas coordinate system.
   * so the left, top is [0,0]
   * @param rect the image rect
   */
  fun fitRect(rect: PooledRect, scalefactor: Float, animate: Boolean) {
    tempRect.set(viewRect)
    if (maxBottom > 0) {
      tempRect.bottom = min(viewRect.bottom, maxBottom)
    }
    tempRect.offsetTo(0, 0)
    val widthFactor = tempRect.width().toFloat()
    val heightFactor = tempRect.height().toFloat()

    // The smaller of the two ratios fits the whole rect inside the view. Example: view 1000x500,
    // rect 200x200, layer scale 1 gives min(5, 2.5) = 2.5. The lower bound keeps the scale above
    // zero for huge rects.
    val scale = min(widthFactor / (scalefactor * rect.width()), heightFactor / (scalefactor * rect.height()))
        .coerceAtLeast(0.0001f)

    sourceCenter[0] = rect.centerX()
    sourceCenter[1] = rect.centerY()
    targetCenter[0] = tempRect.centerX().toFloat()
    targetCenter[1] = tempRect.centerY().toFloat()

    if (animate) {
      animator?.cancel()

      // If no matrix was created yet, the clone starts from whatever set(null) leaves;
      // getTransformMatrix creates the matrix before the first fit.
      val start = cachedMatrix
      val startClone = PooledMatrix.obtain().apply { set(start) }
      val target = PooledMatrix.obtain().apply { setFromPoints(scale, sourceCenter, targetCenter) }

      // An existing animator is reused with new end values; only the first animated fit creates
      // one and registers the listeners.
      animator?.setObjectValues(
          startClone,
          target) ?: ValueAnimator.ofObject(
          PooledMatrix.LOCK,
          startClone,
          target
      ).apply {
        addUpdateListener(UpdateListener(this@EditorShowState, 1))
        addListener(animatorListener)
        animator = this
      }

      // The listener gets the final scale and centers so the end state can be applied once the
      // animation finishes.
      animatorListener.apply {
        isCancelled = false
        this.scale = scale

        sourceCenter.copyInto(startCenter)
        targetCenter.copyInto(endCenter)
      }

      animator?.apply {
        startDelay = 200L
        duration = 500 // 500ms or 0.5s
        start()
      }


    } else {
      // Without animation the matrix is set at once and the transformation event fires
      // immediately.
      setTransformation(scale, sourceCenter, targetCenter)
    }

  }

  /**
   * Applies the scale and the center mapping to the current matrix and notifies listeners.
   */
  fun setTransformation(scale: Float, sourceCenter: FloatArray, targetCenter: FloatArray) {
    // Cancelling first stops a running animation from overwriting this transformation on its next
    // frame.
    animator?.cancel()
    scaleFactor = scale

    // Does nothing to the matrix before getTransformMatrix created it, but the scale and the event
    // still apply.
    cachedMatrix?.setFromPoints(scale, sourceCenter, targetCenter)

    dispatchEvent(EVENT_ID_TRANSFORMATION, false)
  }

  /**
   * Returns a new matrix that maps image coordinates to view coordinates.
   * The caller has to recycle it.
   */
  fun getTransformMatrix(): PooledMatrix {

    // The matrix is permanent and is fitted once on first use, so later callers get the current
    // transform.
    if (cachedMatrix == null) {
      val matrix = PooledMatrix.obtainPermanent()
      matrix.reset()
      cachedMatrix = matrix
      resetTransform(transformSettingsLazy.value)
    }

    // Transform settings first, then the view matrix: image coordinates are mapped through the
    // crop transform before the screen fit.
    return transformSettingsLazy.value.obtainMatrix().apply {
      postConcat(cachedMatrix)
    }
  }

  /**
   * Returns the transformed rect in view coordinates. The caller has to recycle it.
   */
  fun getTransformedRect(): PooledRect {
    // The intermediate matrix is recycled in finally, even if filling the rect throws.
    val imageToscreen = getTransformMatrix()
    try {
      val transformSettings = getStateModel(TransformSettings::class.java)
      return PooledRect.obtain().apply {
        transformSettings.fillTransformedRect(this, imageToscreen)
      }
    } finally {
      imageToscreen.recycle2()
    }
  }

  /**
   * Reset transformation. This method fits the image into the view without animation.
   */
  fun resetTransform(transformSettings: TransformSettings) {
    val rect = transformSettings.obtainRect()
    fitRect(rect, currentLayerScale(), false)
    rect.recycle2()
  }

  fun currentLayerScale(): Float {
    return this.getStateModel(LayerListSettings::class.java).selectedLayer?.scale ?: 1f
  }

  /**
   * True only if every bit of the given flag is set.
   */
  fun hasFlag(flag: Int) = flags and flag == flag

  fun onLoadStateReady(loadState: LoadState) {
    // Nothing is set until both the source size and the view size are known, so a later call can
    // retry.
    if (!loadState.size.isEmpty && viewRect.width() > 0 && viewRect.height() > 0) {


      isPngSource = loadState.imageSource?.imageFormat == ImageFileFormat.PNG
      imageRect = with(loadState.size) {
        Rect(0, 0, width, height)
      }
      // imageRect was just set from the load size, so this reads it back without touching
      // LoadState again.
      imageBounds.set(ensureImageRect())

      dispatchEvent(EVENT_ID_IMAGE_RECT, false)

      // Continues on the main thread.
      ThreadUtils.runOnMain(ImageRectRunnable(this, 1))
    }
  }

  companion object {

    /**
     * This event is thrown when the loaded image rect was updated
     */
    const val EVENT_ID_IMAGE_RECT = "EditorShowState.IMAGE_RECT"

    /**
     * This event is thrown when the transformation was changed
     */
    const val EVENT_ID_TRANSFORMATION = "EditorShowState.TRANSFORMATION"
  }

  // w5-editor:
  /**
   * Set once the editor activity has created its views.
   */
  var isReady = false
  // w5-rox-save:
  /** The area of the main view the image is shown on. */
  val stageRect: Rect
    get() = viewRect

  /** Set while an overlay is on the image; an automatic export format is then PNG. */
  var isOverlayActive = false

  /** The view that shows the editor preview; the export draws its progress there while it is set. */
  var previewView = WeakReference<preview.GlPreviewView>(null)

  /** Whether the editor is shown (its activity is resumed). */
  val isForeground: Boolean
    get() = isResumed

  /** A new rect holding the image rect; the caller recycles it. */
  fun obtainImageRect(): PooledRect = getImageRect(PooledRect.obtain())

  /** Sets [rect] to the image rect and returns it. */
  fun getImageRect(rect: PooledRect): PooledRect = rect.also { it.set(ensureImageRect()) }
  // w5-rox-render:
  /** The crop and rotation settings the show transformation is fitted to. */
  val transformSettings: TransformSettings
    get() = transformSettingsLazy.value

  /** The small overview of the whole image drawn over the zoomed preview; off unless switched on. */
  class ViewportPreview {
    @Volatile
    private var enabled = false

    fun isEnabled(): Boolean = enabled

    fun setEnabled(enabled: Boolean) {
      this.enabled = enabled
    }
  }

  private val viewportPreview = ViewportPreview()

  fun getViewportPreview(): ViewportPreview = viewportPreview

  // w6-videocomp:
  /** A pooled copy of the preview transformation; the caller recycles it. */
  fun getPreviewMatrix(): PooledMatrix = PooledMatrix.obtain().apply { set(getTransformMatrix()) }
  // w6-lead:
  /** The load state of the source shown. */
  val loadState: LoadState
    get() = loadStateLazy.value
}
