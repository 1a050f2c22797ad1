/*
 * Holds one render result as a Recyclable: either a frame or a bitmap from which a frame is built.
 * getResult prefers the frame and otherwise builds a GL texture from the bitmap once and keeps it.
 * reset recycles the bitmap and clears both. The pool hooks clearForReuse and recycle2 route to
 * reset and release.
 */
package app.render.request

import android.graphics.Bitmap
import app.media.render.FrameInfo
import ly.img.android.opengl.textures.GlImageTexture as GlTexture
import ly.img.pool.Recyclable
import ly.img.pool.TypedPool
import request.RequestAnswer
import request.RequestOutput

class RequestResult : Recyclable, ResultHolder, ListCallbacks, RequestAnswer, RequestOutput {
    @JvmField var released = false

    /**
     * Link slot that getNext and setNext read and write.
     */
    private var listener: Recyclable? = null

    private var result: FrameInfo? = null

    @JvmField var bitmap: Bitmap? = null

    @JvmField var state: Int = 0

    /** The frame held as the result, as the render steps set and read it. */
    var texture: FrameInfo?
        get() = result
        set(value) {
            result = value
        }

    // Recyclable is a Java interface, so its accessors are overridden as functions.
    override fun getNext(): Recyclable? = listener

    override fun setNext(recyclable: Recyclable?) {
        listener = recyclable
    }

    override fun clearForReuse() {
        reset()
    }

    override fun recycle2() {
        release()
    }

    /**
     * Returns the stored frame when one exists. Otherwise it loads the bitmap into a new GlTexture
     * and stores that as the result, so later calls return the same texture. Throws
     * RuntimeException when neither is set.
     */
    fun getResult(): FrameInfo {
        return result ?: kotlin.run {
            GlTexture().apply {
                loadBitmap(bitmap ?: throw RuntimeException("No result available"))
                result = this
            }
        }
    }

    override fun reset() {
        released = true
        state = 1
        // The bitmap is recycled before the reference is dropped, so any other holder of the same
        // bitmap also sees it recycled.
        bitmap?.recycle()
        result = null
        bitmap = null
    }

    override fun release() {
        TRACKER.release(this)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RequestResult

        if (result != other.result) return false
        if (bitmap != other.bitmap) return false
        if (state != other.state) return false

        return true
    }

    /**
     * Only the bitmap is hashed, and equals also compares it, so equal results get equal hashes.
     */
    override fun hashCode(): Int {
        var result1 = bitmap?.hashCode() ?: 0
        result1 = 31 * result1
        return result1
    }

    protected fun finalize() {
    }

    // w5-rox-render:
    /** Takes over another result's frame, bitmap and state, as the operation cache does. */
    fun copyFrom(other: RequestResult) {
        released = other.released
        state = other.state
        result = other.result
        // The bitmap is copied, using ARGB_8888 when its config is null, so resetting one result
        // does not recycle the other's pixels; the frame itself is shared.
        bitmap = other.bitmap?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, it.isMutable) }
    }

    companion object {
        @JvmField val TRACKER = TypedPool(2, 0)
    }
}
