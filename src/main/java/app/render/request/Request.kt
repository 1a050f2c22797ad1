/*
 * A render request for a source, made of a region, a transformation matrix, preview and quality
 * flags, and a sample factor carried over from earlier steps. The sample sizes divide the region
 * by transformationScale times that factor. updateTextureRegion maps the region into that sampled
 * space, and reset and setRegion both recompute it. Instances are released back to TRACKER.
 */
package app.render.request

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToInt
import ly.img.pool.PooledMatrix
import ly.img.pool.PooledRect
import ly.img.pool.Recyclable
import ly.img.pool.TypedPool
import request.SourceRequest

class Request : RequestCallbacks, SourceRequest {
    override var next: Recyclable? = null

    /**
     * Sample factor from earlier steps; copyFrom sets it, and the sample sizes divide the region
     * by it.
     */
    private var preStepSourceSample: Float = 1f
    override val region: PooledRect = PooledRect.obtainPermanent()

    override var isPreviewMode: Boolean = true
    override val transformation: PooledMatrix = PooledMatrix.obtainPermanent()
    var transformationScale: Float = 1f
    private val inTextureRegion: PooledRect = PooledRect.obtainPermanent()

    /**
     * The init block runs after the initializers above, so a new request ends with isPreviewMode
     * false, not true.
     */
    init {
        reset()
    }

    override fun reset() {
        isPreviewMode = false
        highQuality = false
        transformationScale = 1f
        preStepSourceSample = 1f
        transformation.reset()

        region.left = 0f
        region.top = 0f
        region.right = 0f
        region.bottom = 0f
        region.recycled = false
        region.minSize = Float.MIN_VALUE
        region.constrainToParent = false
        region.fillParent = false
        region.aspectRatio = null
        region.permanent = false
        // This is recomputed last so the texture region follows the cleared region and the reset
        // scale factors.
        updateTextureRegion()
    }

    override fun release() {
        // Hands this request back to the shared TRACKER pool.
        TRACKER.release(this)
    }

    /**
     * Region height divided by the combined scale and rounded; for example, height 1000 with
     * transformationScale 2 and preStepSourceSample 2 gives 250.
     */
    override val sampleHeight: Int
        get() = (region.height() / (transformationScale * preStepSourceSample)).roundToInt()

    override val sampleWidth: Int
        get() = (region.width() / (transformationScale * preStepSourceSample)).roundToInt()

    /**
     * Throws ClassCastException when the event is not a Request. The factor accumulates: a source
     * with transformationScale 0.5 and factor 4 gives this request a factor of 2, and this
     * request's own transformationScale is left as it was.
     */
    fun copyFrom(request: RenderEvent) {
        request as Request
        region.copyFrom(request.region)
        isPreviewMode = request.isPreviewMode
        transformation.set(request.transformation)
        preStepSourceSample = request.transformationScale * request.preStepSourceSample
    }

    fun updateTextureRegion() {
        // The ratios come from the rounded sample sizes, so they are close to the combined scale;
        // for example, width 1000 with sampleWidth 250 gives 4, so left 100 maps to 25.
        val scaleX = region.width() / sampleWidth
        val scaleY = region.height() / sampleHeight

        val newTop = region.top / scaleY
        // Only the top edge is checked against the parent rect here, and only when
        // constrainToParent is set; the other three edges go through the rect's clamped setters.
        val newTextureTop = if (inTextureRegion.constrainToParent) {
            max(newTop, inTextureRegion.parentRect.top)
        } else {
            newTop
        }
        inTextureRegion.apply {
            top = newTextureTop
            setLeftClamped(region.left / scaleX)
            setRightClamped(region.right / scaleX)
            setBottomClamped(region.bottom / scaleY)
        }
    }

    override fun toString(): String =
        "Request(" +
            "preStepSourceSample=" + preStepSourceSample + ", " +
            "region=" + region + ", " +
            "isPreviewMode=" + isPreviewMode + ", " +
            "inTextureRegion=" + inTextureRegion + ", " +
            "transformation=" + transformation + ", " +
            ")"

    /**
     * Copies the rect's values instead of keeping the rect, recomputes the texture region, and
     * returns this for chaining.
     */
    fun setRegion(rect: PooledRect): Request {
        this.region.copyFrom(rect)
        updateTextureRegion()
        return this
    }

    override fun hashCode(): Int {
        var result = preStepSourceSample.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + transformation.hashCode()
        result = 31 * result + isPreviewMode.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Request
        if (region != other.region) return false
        if (isPreviewMode != other.isPreviewMode) return false
        if (transformation != other.transformation) return false
        // The sample factor is compared within 0.0001 to absorb float error from the
        // multiplication in copyFrom; highQuality and transformationScale are not compared.
        if (abs(preStepSourceSample - other.preStepSourceSample) > 0.0001f) return false

        return true
    }

    // w5-rox-render:
    /** Asks the source for its best quality (the screen step asks for it on every frame). */
    var highQuality: Boolean = false

    companion object {
        @JvmField val TRACKER = TypedPool(1, 0)

        /** A pooled request for the source, copied from [requested]; the caller releases it. */
        @JvmStatic
        fun startRequestFrameInfo(requested: RenderEvent): Request = TRACKER.obtainWithDependency(requested)
    }
}
