// Stand-in for the img.ly editor SDK's GL error check helper (not served by any registry).
package utils;

import android.opengl.GLES20;
import android.opengl.GLU;
import android.util.Log;

/** Checks the GL error flag after a group of GL calls. */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /** Reads and logs every pending GL error; GL errors do not stop the render. */
    public static void checkGlError() {
        int error;
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("GlError", "GL error 0x" + Integer.toHexString(error) + ": " + GLU.gluErrorString(error));
        }
    }
}
