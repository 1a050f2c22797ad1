/*
 * Draws the edited image straight onto the screen and returns no frame. It takes the visible area
 * from the show state's display matrix, requests a high-quality source texture for that area, and
 * draws it through screenShape with shapeDrawProgram. When colour sampling is enabled, it reads a
 * HANDLE_SIZE square around the pipette position each frame and publishes it as a preview bitmap
 * and a centre colour under the state's two locks. A one-shot sample request also blends that
 * colour into smoothColor. Pooled objects are chained onto one scope and recycled together at the
 * end.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.graphics.Bitmap
import android.graphics.Color
import android.opengl.GLES20
import app.gl.GlRect
import app.gl.GlViewport
import authorization.SdkContext as ContextLocal
import ly.img.android.pesdk.backend.model.state.ColorPipetteState
import ly.img.android.pesdk.backend.model.state.EditorShowState
import pixels.PixelBuffer as PixelReader
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import ly.img.pool.PooledHolder
import programs.CanvasRenderer
import app.render.request.RenderEvent
import app.render.request.Request
import app.media.render.FrameInfo
import ly.img.android.opengl.textures.GlImageTexture as GlTexture
import app.media.render.RenderTexture
import kotlin.math.roundToInt

class RoxScreenOperation : RoxGlOperation() {

  companion object {
    /**
     * HANDLE_RADIUS is 7 density units rounded to pixels, so at density 3.0 it is 21 and
     * HANDLE_SIZE is 43; the size is always odd, so the square has a single centre pixel.
     */
    @JvmField
    val HANDLE_RADIUS = (ContextLocal.getResources().displayMetrics.density * 7.0f).roundToInt()
    @JvmField
    val HANDLE_SIZE = HANDLE_RADIUS * 2 + 1
  }

  init {
    // The output is drawn directly to the screen each frame, so it is never cached.
    canCache = false
  }

  /**
   * Released and set to null at the start of each doOperation; when it is non-null, it is drawn
   * instead of the source texture.
   */
  var pipetteTexture: RenderTexture? = null
  /**
   * Holds the source texture that the latest doOperation requested.
   */
  var sourceTexture: FrameInfo? = null

  val editorShowState: EditorShowState by lazy { get(EditorShowState::class) }

  val colorPipetteState: ColorPipetteState by lazy { get(ColorPipetteState::class) }

  val screenShape: GlRect by SetupDelegate(this) { GlRect() }
  val offscreenTexture: RenderTexture by SetupDelegate(this) { RenderTexture() }
  val shapeDrawProgram: CanvasRenderer by SetupDelegate(this) { CanvasRenderer() }

  val viewportSize: GlTexture by lazy { GlTexture() }

  val previewShape: GlRect by lazy { GlRect() }
  /**
   * Reused for every sample and laid out row by row, HANDLE_SIZE pixels wide.
   */
  val pixels = IntArray(HANDLE_SIZE * HANDLE_SIZE)

  val pixelReader = PixelReader(HANDLE_SIZE, HANDLE_SIZE)

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  override fun getEstimatedMemoryConsumptionFactor(): Float {
    // Reports no memory consumption factor for this operation.
    return 0f
  }

  override fun doOperation(requested: RenderEvent): FrameInfo? {
    val scope = PooledHolder.obtain()

    val showState = editorShowState
    // The permanent matrix is created once and filled from the transform settings, so later frames
    // reuse the cached display transform.
    if (showState.cachedMatrix == null) {
      showState.cachedMatrix = PooledMatrix.obtainPermanent()
      showState.resetTransform(showState.transformSettings)
    }
    val displayTransformation = showState.cachedMatrix

    // Works on a copy so that the shared cached matrix is never changed here.
    val transformation = PooledMatrix.obtain()
    transformation.set(displayTransformation)

    // the matrix stays valid until the scope is recycled
    scope.tail.setNext(transformation)
    scope.tail = transformation

    // Maps an image-rect-sized box through the inverse display transform to find the area in
    // source coordinates; sort keeps left <= right and top <= bottom after flips or rotations.
    val width = editorShowState.imageRect.width()
    val height = editorShowState.imageRect.height()
    val visibleArea = PooledRect.POOL.obtainFor(scope) as PooledRect
    visibleArea.set(0f, 0f, width.toFloat(), height.toFloat())
    val inverse = PooledMatrix.POOL.obtainFor(scope) as PooledMatrix
    transformation.invert(inverse)
    inverse.mapRect(visibleArea)
    visibleArea.sort()

    pipetteTexture?.release()
    pipetteTexture = null

    val request = Request.TRACKER.obtainWithDependency(requested)
    request.highQuality = true
    request.setRegion(visibleArea)
    // When zoomed out so that a radius of 1 maps to 0.5, the scale is 2; when zoomed in, mapRadius
    // is above 1 and the scale is clamped to 1.
    request.transformationScale = Math.max(1.0f / transformation.mapRadius(1.0f), 1.0f)
    var texture = requestSourceAsTexture(request)
    request.release()
    sourceTexture = texture

    val currentPipetteTexture = pipetteTexture
    if (currentPipetteTexture != null) {
      texture = currentPipetteTexture
    }

    if (colorPipetteState.isSamplingEnabled()) {
      // compareAndSet consumes one pending sample request, so the colour is committed at most once
      // per request while the preview still updates every frame.
      val doColorSample = colorPipetteState.isSampling.compareAndSet(true, false)
      var sampleTexture = texture as? RenderTexture
      // A non-RenderTexture source cannot be read back directly, so it is first copied into one
      // that supports readRegion.
      if (sampleTexture == null) {
        sampleTexture = RenderTexture(1, 1)
        sampleTexture.setFilterAndWrap(
          GLES20.GL_LINEAR,
          GLES20.GL_LINEAR,
          GLES20.GL_CLAMP_TO_EDGE,
          GLES20.GL_CLAMP_TO_EDGE
        )
        RenderTexture.drawTextureFit(sampleTexture, texture)
      }

      // Converts image-rect coordinates to texture pixels; for example, a 2000-pixel-wide texture
      // over a 1000-wide image rect gives 2.
      val scaleImageX =
        sampleTexture.width.toFloat() / editorShowState.imageRect.width()
      val scaleImageY =
        sampleTexture.height.toFloat() / editorShowState.imageRect.height()

      val posX = (colorPipetteState.positionX * scaleImageX).roundToInt()
      // Y is flipped because GL rows count from the bottom, and HANDLE_RADIUS is subtracted so the
      // read square is centred vertically; the X offset is applied in the readRegion call.
      val posY = (sampleTexture.height - 1.0f - colorPipetteState.positionY * scaleImageY).roundToInt() - HANDLE_RADIUS

      sampleTexture.readRegion(pixelReader, posX - HANDLE_RADIUS, posY, HANDLE_SIZE, HANDLE_SIZE)
      pixelReader.copyInto(pixels, true, true)
      // Only the temporary copy is released here, because the source texture belongs to the
      // request.
      if (sampleTexture !== texture) {
        sampleTexture.release()
      }

      val pipetteState = colorPipetteState
      val pixelLock = pipetteState.sampleLock
      // pixelLock is held for the whole bitmap update; bitmapLock is held only while sampleBitmap
      // and previewBitmap are swapped, so readers always see a consistent pair. The locks are
      // taken in that order.
      pixelLock.lock()
      var bitmap = pipetteState.sampleBitmap
      // Reuses the former preview bitmap, which the swap below left in sampleBitmap, unless it is
      // missing or has the wrong size.
      if (bitmap == null || bitmap.width != HANDLE_SIZE || bitmap.height != HANDLE_SIZE) {
        bitmap = Bitmap.createBitmap(HANDLE_SIZE, HANDLE_SIZE, Bitmap.Config.ARGB_8888)
      }
      // the center pixel is the sampled color
      pipetteState.sampledColor = pixels[(pixels.size - 1) / 2]
      bitmap.setPixels(pixels, 0, HANDLE_SIZE, 0, 0, HANDLE_SIZE, HANDLE_SIZE)
      val bitmapLock = pipetteState.bitmapLock
      bitmapLock.lock()
      pipetteState.sampleBitmap = pipetteState.previewBitmap
      pipetteState.previewBitmap = bitmap
      bitmapLock.unlock()
      pixelLock.unlock()

      if (doColorSample) {
        val state = colorPipetteState
        // Forces full opacity before the colour is compared and blended.
        val color = state.sampledColor or 0xFF000000.toInt()
        val alpha = Color.alpha(state.smoothColor)
        val newAlpha = Color.alpha(color)
        val red = Color.red(state.smoothColor)
        val newRed = Color.red(color)
        val green = Color.green(state.smoothColor)
        val newGreen = Color.green(color)
        val blue = Color.blue(state.smoothColor)
        val newBlue = Color.blue(color)
        // blend a tenth of the new color into the smoothed color
        val weight = 1.0f / 10
        val inverseWeight = 1.0f - weight
        state.smoothColor = Color.argb(
          Math.round(newAlpha * weight + alpha * inverseWeight + 0.001f),
          Math.round(newRed * weight + red * inverseWeight),
          Math.round(newGreen * weight + green * inverseWeight),
          Math.round(newBlue * weight + blue * inverseWeight)
        )

        // COLOR is dispatched only when the committed colour actually changes.
        if (state.color != color) {
          state.color = color
          state.dispatchEvent("ColorPipetteState.COLOR", false)
        }

        if (color != state.smoothColor) {
          state.dispatchEvent("ColorPipetteState.SMOOTH_COLOR", false)
        }

        val smoothUpdate = state.smoothUpdate
        // Schedules the smooth update 166 ms from now.
        smoothUpdate.triggerTime = System.currentTimeMillis() + 166
        smoothUpdate.schedule()
      } else {
        val state = colorPipetteState
        // Without a commit request in this frame, the smoothed colour snaps back to the committed
        // colour.
        state.smoothColor = state.color
        state.dispatchEvent("ColorPipetteState.SMOOTH_COLOR", false)
      }
    }

    // Throws if no viewport is current, because the shape needs the viewport size in pixels.
    screenShape.updateShape(
      visibleArea,
      transformation,
      GlViewport.getCurrent()?.bounds?.width() ?: throw IllegalStateException("No current Viewport"),
      GlViewport.getCurrent()?.bounds?.height() ?: throw IllegalStateException("No current Viewport")
    )
    val shape = screenShape
    val program = shapeDrawProgram
    shape.bindToProgram(program)
    program.setTexture(pipetteTexture ?: texture)
    shape.draw()
    shape.disableAttributes()

    // Draw Focus Area
    if (editorShowState.getViewportPreview().isEnabled()) {
      // The preview is a third of viewportSize's size, scaled by uiDensity and offset by 12
      // density units; a 300x600 image at density 2 gives 200x400 at (24, 24).
      val desiredWidth = uiDensity * (viewportSize.imageWidth / 3.0f)
      val desiredHeight = viewportSize.imageHeight / 3.0f

      val previewRect = PooledRect.obtainWithBounds(0.0f, 0.0f, desiredWidth, uiDensity * desiredHeight)
      val margin = 12f
      previewRect.offset(uiDensity * margin, uiDensity * margin)

      // the rect stays valid until the scope is recycled
      scope.tail.setNext(previewRect)
      scope.tail = previewRect

      // A null matrix leaves the preview rect in screen coordinates, untransformed.
      previewShape.updateShape(
        previewRect,
        null,
        GlViewport.getCurrent()?.bounds?.width() ?: throw IllegalStateException("No current Viewport"),
        GlViewport.getCurrent()?.bounds?.height() ?: throw IllegalStateException("No current Viewport")
      )
      val preview = previewShape
      val previewProgram = shapeDrawProgram
      preview.bindToProgram(previewProgram)
      previewProgram.setTexture(viewportSize)
      preview.draw()
      preview.disableAttributes()
    }

    // Returns the transformation, visibleArea, inverse and previewRect to their pools, so none of
    // them may be used after this point.
    scope.recycle()
    // The image is already on the current framebuffer, so no frame is handed on.
    return null
  }

}
