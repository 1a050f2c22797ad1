// Stand-in for the img.ly editor SDK's EGL context factory (not served by any registry).
package egl;

import android.opengl.GLES20;

/**
 * Owner of the EGL context a GL thread creates, and the texture size limit of that context. The
 * three ints are the SDK's context options; none apply here.
 */
public final class EglConfigSpec {
    private int maxTextureSize;

    public EglConfigSpec(int first, int second, int third) {
    }

    /** GL_MAX_TEXTURE_SIZE of the current context, read once a context answers; 2048 (the GLES 2 minimum) before. */
    public int getMaxTextureSize() {
        if (maxTextureSize <= 0) {
            int[] value = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, value, 0);
            maxTextureSize = value[0];
        }
        return maxTextureSize > 0 ? maxTextureSize : 2048;
    }
}
