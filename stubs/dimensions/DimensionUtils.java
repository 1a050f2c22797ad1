// Stand-in for the img.ly editor SDK's DimensionUtils (not served by any registry).
package dimensions;

import android.opengl.GLES20;
import android.util.Log;

/**
 * GL checks of the chunked image reader.
 */
public final class DimensionUtils {
  private DimensionUtils() {
  }

  /**
   * Reads (and so resets) every GL error the read-back left; each one is logged.
   */
  public static void checkAndResetReaderCounter() {
    int error;
    while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
      Log.e("DimensionUtils", "GL error 0x" + Integer.toHexString(error) + " while reading a chunk");
    }
  }
}
