// Stand-in for the img.ly editor SDK's GL shader object (not served by any registry).
package app.gl;

/**
 * One shader of a GL program, of the given source and GL type (GLES20.GL_VERTEX_SHADER or GL_FRAGMENT_SHADER); no
 * program is compiled here.
 */
public class GlShader {
    /**
     * The constructor keeps neither the source nor the type, so an instance holds no state and
     * creates no GL object.
     */
    public GlShader(String source, int type) {
    }
}
