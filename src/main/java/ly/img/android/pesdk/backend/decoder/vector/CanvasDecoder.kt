/*
 * Renders a CanvasDecoderDrawable into bitmaps so that drawing code can be served through the
 * Decoder interface. The drawable is built by reflection from drawClass on first use and held in
 * drawInstance until invalidate() disposes it. If construction fails, a placeholder drawable is
 * used instead. The getBitmap variants end in drawAsBitmap, which sizes an ARGB bitmap from the
 * slice or full size divided by the sample, shifts to the slice origin, scales by the inverse
 * sample and lets the drawable draw. decodeSize asks the drawable for its size and, on the main
 * thread, moves that work to a worker thread and waits for it.
 */
package ly.img.android.pesdk.backend.decoder.vector

import decoding.DecodeState

import authorization.SdkContext

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.Paint
import android.text.TextPaint
import android.util.Log

import androidx.annotation.Keep

import java.lang.ref.WeakReference

import kotlin.concurrent.thread
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.roundToInt

import ly.img.android.pesdk.backend.decoder.Decoder
import ly.img.android.pesdk.utils.LazyHolder
import ly.img.android.pesdk.utils.OnceResult
import ly.img.android.pesdk.utils.ResourceUtils
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.isMainThread

import model.ImageSize

import debug.DebugTrace

import ly.img.pool.PooledRect

/**
 * CanvasDecoder can be used to create a Decoder that can draw into Canvas.
 * Simply create an Class that extends from CanvasDecoderDrawable
 * and pass this class to CanvasDecoder as argument.
 * You class needs a public default constructor or a constructor with the argument `context: Context`
 * and `metadata: Map<String, String>?` for additional metadata.
 * Now you can create an Decoder by `CanvasDecoder(context, MyDrawable::class.java)`
 *
 * Override `draw(canvas: Canvas)` to draw into the BitmapCanvas
 * `calculateSize()` can return the size of you draw/canvas method.
 *
 * @see Decoder
 */
@Keep
open class CanvasDecoder(
  context: Context,
  private var drawClass: Class<out CanvasDecoderDrawable>,
  private var metadata: Map<String, String>? = null
) : Decoder() {

  /**
   * Held weakly so the decoder does not keep the context alive; once it is collected, the
   * constructors receive null.
   */
  private val contextValue = WeakReference(context)

  /**
   * Constructors are tried in order: (Context, Map) for metadata, then (Context), then none. A
   * missing constructor, a failed no-argument instantiation or any exception from the first two
   * attempts yields brokenDrawable instead of a crash.
   */
  private val drawInstance = LazyHolder(
    createBlock = {
      try {
        try {
          drawClass.getConstructor(Context::class.java, Map::class.java)
            .newInstance(contextValue.get(), metadata)
        } catch (e: NoSuchMethodException) {
          drawClass.getConstructor(Context::class.java)
            .newInstance(contextValue.get())
        }
      } catch (e: NoSuchMethodException) {
        try {
          drawClass.newInstance()
        } catch (e: InstantiationException) {
          Log.e(
            "FATAL EXCEPTION", "\n" + """
                  Can't create new ${drawClass.name}(context),
                  because you need a constructor with the context parameter only OR without any parameter.
                  If you have this constructor this could be a proguard issue.
               """.trimIndent(), e)
          brokenDrawable
        }
      } catch (e: Exception) {
        Log.e("FATAL EXCEPTION", "Can't create CanvasDecoder.Drawable instance, because", e)
        brokenDrawable
      }
    }
  )

  /**
   * Disposes the drawable so the next access builds a new one, and calls invalidateSize.
   */
  open fun invalidate() {
    drawInstance.dispose()
    invalidateSize()
  }

  /**
   * Placeholder used when drawClass cannot be instantiated: a 1024 by 1024 black square with three
   * centered lines of white text.
   */
  private val brokenDrawable: CanvasDecoderDrawable = object : CanvasDecoderDrawable(context) {
    override fun calculateSize(): ImageSize = ImageSize(1024, 1024, 0)

    override fun draw(canvas: Canvas) {
      val paint = TextPaint()
      paint.color = Color.BLACK
      paint.textSize = 100f
      paint.textAlign = Paint.Align.CENTER
      canvas.drawRect(0f, 0f, 1024f, 1024f, paint)
      paint.color = Color.WHITE
      val fontMetrics = paint.fontMetrics
      val fontHeight = fontMetrics.bottom - fontMetrics.top
      // The first baseline sits 1.5 line heights above the center so the three lines straddle it;
      // with a fontHeight of 120 the baselines fall at 332, 452 and 572.
      var y = 512 - fontHeight * 1.5f

      canvas.drawText("Can't create Class", 512f, y, paint)
      y += fontHeight
      canvas.drawText("this could be a", 512f, y, paint)
      y += fontHeight
      canvas.drawText("Proguard/R8 Issue", 512f, y, paint)
    }
  }

  /**
   * Bitmap dimensions are the slice or full size divided by sampleSize, at least 1 pixel each; a
   * 1000 by 600 slice at sampleSize 4 gives 250 by 150.
   */
  private fun drawAsBitmap(slice: PooledRect?, sampleSize: Float): Bitmap {
    val bitmap: Bitmap
    val canvas: Canvas

    if (slice != null) {
      bitmap = Bitmap.createBitmap(
        max((slice.width() / sampleSize).roundToInt(), 1),
        max((slice.height() / sampleSize).roundToInt(), 1),
        Bitmap.Config.ARGB_8888
      )
      canvas = Canvas(bitmap)
      // Moves the slice's top-left, in sampled pixels, to the bitmap origin so only that area
      // lands in the bitmap.
      canvas.translate(-slice.left / sampleSize, -slice.top / sampleSize)
    } else {
      bitmap = Bitmap.createBitmap(
        max((size.width / sampleSize).roundToInt(), 1),
        max((size.height / sampleSize).roundToInt(), 1),
        Bitmap.Config.ARGB_8888
      )
      canvas = Canvas(bitmap)
    }

    // The scale is restored in finally even if the drawable throws.
    canvas.save()
    val inverseSample = 1f / sampleSize
    try {
      canvas.scale(inverseSample, inverseSample)
      drawInstance.value?.draw(canvas)
    } finally {
      canvas.restore()
    }

    // Detaches the bitmap from the canvas before it is returned.
    canvas.setBitmap(null)

    return bitmap
  }


  override fun getBitmap(slice: PooledRect, sampleSize: Int): Bitmap {
    return drawAsBitmap(slice, sampleSize.toFloat())
  }

  override fun getBitmap(bounds: RectF, region: RectF): Bitmap {
    // The slice is the region taken relative to the bounds' top-left and scaled by the same sample
    // that drawAsBitmap then divides by.
    val slice = calculateImageSlice(bounds, region)
    // The bounds width and height both determine the sample here, as in calculateImageSlice.
    val sample = calculateExactSample(bounds.width(), bounds.height(), true)

    // The pooled slice is handed back with recycle2 once the bitmap exists and must not be used
    // afterwards.
    return drawAsBitmap(slice, sample).also {
      slice.recycle2()
    }
  }

  override fun getDrawable(): Drawable {
    Log.w("IMGLY", "getDrawable is not implemented for CanvasDecoder.")
    // Falls back to a copy of the blank bitmap when the bundled resource does not decode.
    return BitmapDrawable(
      SdkContext.resources,
      BitmapFactory.decodeResource(SdkContext.resources, 2131231234)
          ?: ResourceUtils.blankBitmap.copy(Bitmap.Config.ARGB_8888, false)
    )
  }

  override fun getBitmap(boundsWidth: Int, boundsHeight: Int, fitIntoBounds: Boolean,
    state: DecodeState?): Bitmap {
    // Renders the whole image with a sample derived from the requested bounds.
    val sample: Float = calculateExactSample(boundsWidth, boundsHeight, true)
    return drawAsBitmap(null, sample)
  }

  /**
   * Bounds starting at (100, 50) and a region of (150, 50, 350, 250) give (50, 0, 250, 200) before
   * scaling; the caller owns the pooled rect and must recycle it.
   */
  fun calculateImageSlice(bounds: RectF, region: RectF): PooledRect {
    val scale = calculateExactSample(bounds.width(), bounds.height(), true)
    val pooledRect = PooledRect.obtain()
    pooledRect.set(region)
    pooledRect.offset(-bounds.left, -bounds.top)
    pooledRect.scale(scale)
    return pooledRect
  }

  override fun decodeSize(): ImageSize {
    if (ThreadUtils.isMainThread()) {
      Log.e("CanvasDrawable",
        "DecodeSize in mainThread not allowed\n" + DebugTrace.currentStackTrace())
      return try {
        val mainJob = OnceResult<ImageSize>()
        // claimed serves as the completion flag: it is cleared here and set by the worker in
        // finally, so the wait below also ends when the size calculation throws.
        val opsDone = mainJob.claimed
        opsDone.set(false)
        // The size is calculated on a worker thread while this thread waits for it.
        thread {
          try {
            mainJob.value = drawInstance.value?.size ?: ImageSize.ZERO
          } catch (e: Exception) {
            e.printStackTrace()
          } finally {
            mainJob.claimed.set(true)
          }
        }

        // Sleeps in 1 ms steps, blocking the main thread until the worker finishes.
        while (!opsDone.get()) {
          Thread.sleep(1)
        }
        // The value is cleared after reading; if none was stored the cast throws and the outer
        // catch returns ImageSize.ZERO.
        mainJob.value.also {
          mainJob.value = null
        } as ImageSize
      } catch (e: Exception) {
        e.printStackTrace();
        ImageSize.ZERO;
      }
    }
    // Off the main thread the size is read directly, and it is ZERO when no drawable is available.
    return drawInstance.value?.size ?: ImageSize.ZERO
  }

  override fun isVector(): Boolean {
    return true;
  }

  companion object {
    private val density = SdkContext.resources.displayMetrics.density
    /**
     * 16384 times density squared, rounded up; at density 2 this is 65536.
     */
    private val maxCacheSize = ceil((16384 * density).toDouble() * density).toInt()
  }
}
