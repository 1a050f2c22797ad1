// Stand-in for the img.ly editor SDK's EGL config chooser (not served by any registry).
package api;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/** The EGL config asked for: 8 bit RGBA, no depth or stencil, OpenGL ES 2. */
public final class GlRenderConfig {
    public final int redSize = 8;
    public final int greenSize = 8;
    public final int blueSize = 8;
    public final int alphaSize = 8;
    public final int depthSize = 0;
    public final int stencilSize = 0;
    public final int[] attribList = {
            EGL10.EGL_RED_SIZE, redSize,
            EGL10.EGL_GREEN_SIZE, greenSize,
            EGL10.EGL_BLUE_SIZE, blueSize,
            EGL10.EGL_ALPHA_SIZE, alphaSize,
            EGL10.EGL_DEPTH_SIZE, depthSize,
            EGL10.EGL_STENCIL_SIZE, stencilSize,
            EGL10.EGL_RENDERABLE_TYPE, 4,
            EGL10.EGL_NONE
    };

    /** The value of one attribute of config, 0 when it cannot be read. */
    public static int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}
