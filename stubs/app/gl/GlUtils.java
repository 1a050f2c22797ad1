// Stand-in for the img.ly editor SDK's GL helpers (not served by any registry).
package app.gl;

import android.opengl.GLES20;

/** Vertex attribute and error helpers; a negative location means the attribute is not used. */
public final class GlUtils {
    private GlUtils() {
    }

    /** Points the attribute at two floats per vertex in the bound buffer. */
    public static void setVertexAttribPointer(int location, int stride, int offset) {
        if (location >= 0) {
            GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, stride, offset);
        }
    }

    public static void enableVertexAttrib(int location) {
        if (location >= 0) {
            GLES20.glEnableVertexAttribArray(location);
        }
    }

    public static void disableVertexAttrib(int location) {
        if (location >= 0) {
            GLES20.glDisableVertexAttribArray(location);
        }
    }

    /** Reads every pending GL error; true if there was one. */
    public static boolean drainGlErrors() {
        boolean hadError = false;
        while (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            hadError = true;
        }
        return hadError;
    }
}
