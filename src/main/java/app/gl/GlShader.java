// Stand-in for the img.ly editor SDK's GL shader object (not served by any registry).
package app.gl;

/**
 * One shader's source and GL type (GLES20.GL_VERTEX_SHADER or GL_FRAGMENT_SHADER), as given.
 */
public class GlShader {
    public final String source;
    public final int type;

    public GlShader(String source, int type) {
        this.source = source;
        this.type = type;
    }
}
