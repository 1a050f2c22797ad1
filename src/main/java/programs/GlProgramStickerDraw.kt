// Stand-in for the img.ly editor SDK's sticker drawing program (not served by any registry).
package programs

import app.gl.GlProgram

/**
 * Draws a sprite texture through a colour matrix and offset. The handles cache uniform locations
 * (-1 until looked up); the matrix is passed as 16 floats in [colorMatrixBuffer].
 */
class GlProgramStickerDraw : GlProgram(VERTEX, FRAGMENT) {
    /**
     * A handle of -1 means not looked up yet, and GL silently ignores uniform calls made with
     * location -1.
     */
    var imageHandle: Int = -1
    var colorMatrixHandle: Int = -1
    var colorOffsetHandle: Int = -1
    var outsideLineColorHandle: Int = -1
    var outsideLineAspectHandle: Int = -1
    var outsideRangeRectHandle: Int = -1

    /**
     * Reused between draws, and its 16 floats fill the shader's mat4 u_colorMatrix.
     */
    val colorMatrixBuffer = FloatArray(16)

    fun getUniform(name: String): Int = getUniformLocation(name)

    /**
     * After a rebind every cached handle returns to -1, so each location is fetched again on its
     * next use.
     */
    override fun onRebound() {
        super.onRebound()
        imageHandle = -1
        colorMatrixHandle = -1
        colorOffsetHandle = -1
        outsideLineColorHandle = -1
        outsideLineAspectHandle = -1
        outsideRangeRectHandle = -1
    }

    private companion object {
        const val VERTEX = "attribute vec4 a_position;\n" +
            "attribute vec2 a_texCoord;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texCoord = a_texCoord;\n" +
            "}\n"
        /**
         * Each output channel is the sampled RGBA dotted with one column of u_colorMatrix, plus
         * u_colorOffset, clamped to 0..1. Red 0.9 with a red offset of 0.2 gives 1.1, which is
         * clamped to 1.0.
         */
        const val FRAGMENT = "precision mediump float;\n" +
            "uniform sampler2D u_image;\n" +
            "uniform mat4 u_colorMatrix;\n" +
            "uniform vec4 u_colorOffset;\n" +
            "varying vec2 v_texCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = clamp(texture2D(u_image, v_texCoord) * u_colorMatrix + u_colorOffset, 0.0, 1.0);\n" +
            "}\n"
    }
}
