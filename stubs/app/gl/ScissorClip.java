// Stand-in for the img.ly editor SDK's framebuffer clear helper (not served by any registry).
package app.gl;

import android.opengl.GLES20;

/** Clearing of the bound framebuffer. */
public final class ScissorClip {
    public static final ClearColor clearColor = new ClearColor();

    private ScissorClip() {
    }

    /** Clears the colour of the bound framebuffer to a given colour. */
    public static final class ClearColor {
        public void set(float red, float green, float blue, float alpha) {
            GLES20.glClearColor(red, green, blue, alpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }
}
