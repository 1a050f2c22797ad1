// Stand-in for the img.ly editor SDK's GLHelper (not served by any registry).
package opengl;

import android.opengl.GLES20;

/**
 * Limits of the current GL context.
 */
public final class GLHelper {
  private GLHelper() {
  }

  /**
   * The byte size of the largest RGBA image one texture of the current context holds.
   */
  public static int getGLMaxImageSize() {
    int[] size = new int[1];
    GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
    return (int) Math.min(Integer.MAX_VALUE, (long) size[0] * size[0] * 4);
  }
}
