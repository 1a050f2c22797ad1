// Stand-in for the img.ly editor SDK's GlProgramShiftOrderAndConvertToYUV (not served by any registry).
package programs

import android.opengl.GLES20
import app.gl.GlProgram
import app.media.render.FrameInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws a texture over the whole viewport transposed (the JPEG chunk is read back with width and
 * height swapped) and converted to full-range YCbCr (JPEG's colour space) in r, g, b.
 */
class GlProgramShiftOrderAndConvertToYUV : GlProgram(QUAD_VERTEX, FRAGMENT) {
    /**
     * The cached u_image location: -1 until setUniformImage first looks it up, and -1 again after
     * a rebind.
     */
    private var imageHandle = -1

    fun useProgram() {
        use()
    }

    fun setUniformImage(texture: FrameInfo) {
        // use comes first so the texture binds to this program's uniform; the location is then
        // looked up only once per binding.
        use()
        if (imageHandle == -1) {
            imageHandle = getUniformLocation("u_image")
        }
        texture.bindTexture(imageHandle)
    }

    /** Draws the quad over the current viewport. */
    fun blitToViewPort() {
        drawQuad(QUAD)
    }

    override fun onRebound() {
        super.onRebound()
        imageHandle = -1
    }

    private companion object {
        /** x, y, u, v per corner; u and v are swapped, so rows of the image become columns. */
        val QUAD: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            // Each corner's u follows y and v follows x: the bottom-right corner samples u 0, v 1,
            // so output pixel (x, y) reads input pixel (y, x).
            put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 0f, 1f, -1f, 1f, 1f, 0f, 1f, 1f, 1f, 1f))
        }
        /**
         * Full-range weights, with Cb and Cr offset by 0.5 into 0..1. White (1, 1, 1) gives y 1
         * and cb, cr 0.5 because each chroma row of weights sums to zero, and alpha is always 1.
         */
        const val FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D u_image;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "  vec3 c = texture2D(u_image, v_texCoord).rgb;\n" +
            "  float y = dot(c, vec3(0.299, 0.587, 0.114));\n" +
            "  float cb = 0.5 + dot(c, vec3(-0.168736, -0.331264, 0.5));\n" +
            "  float cr = 0.5 + dot(c, vec3(0.5, -0.418688, -0.081312));\n" +
            "  gl_FragColor = vec4(y, cb, cr, 1.0);\n" +
            "}\n"
    }
}
