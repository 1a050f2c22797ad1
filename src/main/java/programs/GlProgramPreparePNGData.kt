// Stand-in for the img.ly editor SDK's GlProgramPreparePNGData (not served by any registry).
package programs

import android.opengl.GLES20
import app.gl.GlProgram
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Draws a texture over the whole viewport with red and blue swapped and alpha not premultiplied,
 * so the pixels read back as little-endian ints are the ARGB colours Bitmap takes.
 */
class GlProgramPreparePNGData : GlProgram(QUAD_VERTEX, FRAGMENT) {
    /** Location of u_image; -1 until it is looked up. */
    var imageUniform = -1

    fun useProgram() {
        use()
    }

    /**
     * Returns the location of a named uniform such as u_image. Inside this class, imageUniform is
     * only ever reset to -1.
     */
    fun getUniform(name: String): Int = getUniformLocation(name)

    /** Draws the quad over the current viewport. */
    fun blit() {
        drawQuad(QUAD)
    }

    override fun onRebound() {
        super.onRebound()
        // Locations found for the earlier program no longer apply after a rebind, so the cached
        // one is cleared and looked up again.
        imageUniform = -1
    }

    private companion object {
        /** x, y, u, v per corner. */
        val QUAD: FloatBuffer = ByteBuffer.allocateDirect(16 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply {
            // The corners run bottom-left, bottom-right, top-left, top-right, and u, v 0..1 follow
            // x, y -1..1, so the texture is drawn unflipped. glVertexAttribPointer reads from
            // direct memory in native order.
            put(floatArrayOf(-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f))
        }
        /**
         * Alpha is un-premultiplied, and zero alpha is left as it is so nothing divides by zero:
         * (0.25, 0, 0, 0.5) gives red 0.5, which is written to blue. With red and blue swapped,
         * RGBA bytes read as a little-endian int come out as alpha, red, green, blue from high
         * byte to low.
         */
        const val FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D u_image;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "  vec4 c = texture2D(u_image, v_texCoord);\n" +
            "  vec3 rgb = c.a > 0.0 ? c.rgb / c.a : c.rgb;\n" +
            "  gl_FragColor = vec4(rgb.b, rgb.g, rgb.r, c.a);\n" +
            "}\n"
    }
}

/** The vertex shader of the full-viewport quads: positions and texture coordinates passed through. */
internal const val QUAD_VERTEX = "attribute vec4 a_position;\n" +
    "attribute vec2 a_texCoord;\n" +
    "varying vec2 v_texCoord;\n" +
    "void main() {\n" +
    "  gl_Position = a_position;\n" +
    "  v_texCoord = a_texCoord;\n" +
    "}\n"

/** Draws [quad] (x, y, u, v per corner, as a triangle strip) with this program's a_position and a_texCoord. */
internal fun GlProgram.drawQuad(quad: FloatBuffer) {
    val position = getAttributeLocation("a_position", true)
    val texCoord = getAttributeLocation("a_texCoord", true)
    quad.position(0)
    // The 16-byte stride is one corner's four floats. Both attributes read the same interleaved
    // buffer, and u, v start two floats in, which the position set below provides.
    GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad)
    GLES20.glEnableVertexAttribArray(position)
    quad.position(2)
    GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad)
    GLES20.glEnableVertexAttribArray(texCoord)
    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
    // Both arrays are disabled after drawing so later draws by other programs do not read this
    // client-side buffer.
    GLES20.glDisableVertexAttribArray(position)
    GLES20.glDisableVertexAttribArray(texCoord)
}
