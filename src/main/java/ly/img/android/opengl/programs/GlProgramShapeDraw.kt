// Stand-in for the img.ly editor SDK's textured shape program (GlProgramShapeDraw; not served by any registry).
package ly.img.android.opengl.programs

import app.gl.GlProgram
import app.media.render.FrameInfo

/** Draws a quad filled with one texture. */
class GlProgramShapeDraw : GlProgram(VERTEX, FRAGMENT) {
    /**
     * -1 means the uniform location is not known yet; the first setImage after creation or after
     * onRebound looks it up.
     */
    private var imageHandle = -1

    /** Binds [texture] as the image the quad is filled with. */
    fun setImage(texture: FrameInfo) {
        // use() makes this program current first, because the uniform location lookup and the
        // texture binding apply to the current program.
        use()
        if (imageHandle == -1) {
            imageHandle = getUniformLocation("u_image")
        }
        texture.bindTexture(imageHandle)
    }

    override fun onRebound() {
        super.onRebound()
        // Dropping the cached location makes the next setImage ask the program for it again after
        // the rebind.
        imageHandle = -1
    }

    private companion object {
        const val VERTEX = "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texCoord = a_texCoord;\n" +
            "}\n"
        const val FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D u_image;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(u_image, v_texCoord);\n" +
            "}\n"
    }
}
