// Stand-in for the img.ly editor SDK's bitmap texture (GlImageTexture; not served by any registry).
package ly.img.android.opengl.textures

import android.graphics.Bitmap
import android.opengl.GLES20
import android.opengl.GLUtils
import app.media.render.FrameInfo

/** A 2D texture holding the pixels of a bitmap, uploaded on the GL thread. */
open class GlImageTexture : FrameInfo(GLES20.GL_TEXTURE_2D) {
    var imageWidth = 0
    var imageHeight = 0

    override fun getWidth(): Int = imageWidth

    override fun getHeight(): Int = imageHeight

    override fun isExternalTexture(): Boolean = false

    fun setFilterAndWrap(minFilter: Int, magFilter: Int, wrapS: Int, wrapT: Int) {
        setTextureParameters(minFilter, magFilter, wrapS, wrapT)
    }

    /** Uploads the bitmap's pixels; the texture takes the bitmap's size. */
    fun loadBitmap(bitmap: Bitmap) {
        imageWidth = bitmap.width
        imageHeight = bitmap.height
        GLES20.glBindTexture(textureTarget, textureHandle)
        GLUtils.texImage2D(textureTarget, 0, bitmap, 0)
        GLES20.glBindTexture(textureTarget, 0)
        markChanged()
    }

    @Volatile
    private var pendingBitmap: Bitmap? = null

    /** Keeps the bitmap for an upload on the GL thread, the next time the texture is bound. */
    fun postBitmap(bitmap: Bitmap) {
        imageWidth = bitmap.width
        imageHeight = bitmap.height
        pendingBitmap = bitmap
    }

    override fun bindTexture(uniformLocation: Int) {
        pendingBitmap?.let {
            pendingBitmap = null
            loadBitmap(it)
        }
        super.bindTexture(uniformLocation)
    }

    fun setBitmap(bitmap: Bitmap) {
        loadBitmap(bitmap)
    }

    companion object {
        /** A texture sampled with linear filtering and clamped edges. */
        @JvmStatic
        fun LINEAR(): GlImageTexture = GlImageTexture().apply {
            setFilterAndWrap(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE)
        }
    }
}
