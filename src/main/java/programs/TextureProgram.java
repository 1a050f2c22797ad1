// Stand-in for the img.ly editor SDK's texture copy program (not served by any registry).
package programs;

import android.opengl.GLES20;

import app.gl.GlProgram;
import app.media.render.FrameInfo;

/** Draws a texture as it is, optionally flipped upside down. */
public class TextureProgram extends GlProgram {
    /**
     * u_flip is a blend weight: 0 keeps y and 1 gives 1 - y, so 0.25 becomes 0.75 when flipped,
     * and x never changes.
     */
    private static final String VERTEX = "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord;\n"
            + "uniform float u_flip;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texCoord = vec2(a_texCoord.x, mix(a_texCoord.y, 1.0 - a_texCoord.y, u_flip));\n"
            + "}\n";
    private static final String FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D u_image;\n"
            + "varying vec2 v_texCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(u_image, v_texCoord);\n"
            + "}\n";

    public TextureProgram() {
        super(VERTEX, FRAGMENT);
    }

    /**
     * The frame binds itself to u_image's location, which like setFlipped needs this program in
     * use.
     */
    public final void setTexture(FrameInfo texture) {
        texture.bindToUniform(getUniformLocation("u_image"));
    }

    /**
     * glUniform sets the uniform of the program currently in use, so this must run after the
     * program is made current and before drawing.
     */
    public final void setFlipped(boolean flipped) {
        GLES20.glUniform1f(getUniformLocation("u_flip"), flipped ? 1f : 0f);
    }
}
