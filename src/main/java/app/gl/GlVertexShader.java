/*
 * Vertex-stage shader; the one-argument constructor passes GLES20.GL_VERTEX_SHADER to GlShader.
 */
package app.gl;

import android.opengl.GLES20;

public final class GlVertexShader extends GlShader {

    public GlVertexShader(String source, int type) {
        super(source, type);
    }

    public GlVertexShader(String source) {
        super(source, GLES20.GL_VERTEX_SHADER);
    }
}
