/*
 * Builds an EGL display, config, context and window surface around the SurfaceTexture in
 * surfaceTexture, makes them current, then sizes and enables renderTarget. setupEgl reads
 * surfaceTexture, configSpec, glContextOwner and renderTarget, so these must be set first. It
 * stores egl, eglDisplay, eglConfig, eglContext and eglSurface on the object for later use.
 * Display lookup, initialization, config choice and context creation throw on failure.
 */
package app.render;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import egl.EglConfigSpec;

import app.gl.GlViewport;

import api.GlRenderConfig;

import android.opengl.GLUtils;

import debug.DebugTrace;

public final class EglHelper {
    public SurfaceTexture surfaceTexture;
    public EglConfigSpec glContextOwner;
    public GlViewport renderTarget;
    public EGLSurface eglSurface;
    public GlRenderConfig configSpec;
    public EGLDisplay eglDisplay;
    public EGLConfig eglConfig;
    public EGLContext eglContext;
    public EGL10 egl;

    /**
     * eglMakeCurrent binds the context to the calling thread, so GL work that follows must run on
     * that same thread.
     */
    public final void setupEgl() {
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        this.egl = (EGL10) EGLContext.getEGL();
        EGLDisplay defaultDisplay = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.eglDisplay = defaultDisplay;
        if (defaultDisplay == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        // The call requires the version output array, but its values are not read afterwards.
        if (!this.egl.eglInitialize(defaultDisplay, new int[2])) {
            throw new RuntimeException("eglInitialize failed");
        }
        EGL10 egl10 = this.egl;
        EGLDisplay display = this.eglDisplay;
        GlRenderConfig configSpec = this.configSpec;
        int[] numConfig = new int[1];
        // The first call passes a null array only to learn how many configs match. The second call
        // fills an array of exactly that size.
        if (!egl10.eglChooseConfig(display, configSpec.attribList, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs > 0) {
            EGLConfig[] configs = new EGLConfig[numConfigs];
            if (!egl10.eglChooseConfig(display, configSpec.attribList, configs, numConfigs, numConfig)) {
                throw new IllegalArgumentException("eglChooseConfig#2 failed");
            }
            EGLConfig chosenConfig = null;
            for (EGLConfig candidate : configs) {
                int depthSize = GlRenderConfig.getConfigAttrib(egl10, display, candidate, 12325);
                int stencilSize = GlRenderConfig.getConfigAttrib(egl10, display, candidate, 12326);
                // Depth must be at least the requested size, while red, green, blue and alpha must
                // match exactly, and the first passing candidate wins. For example, a request with
                // alpha 8 skips a config with alpha 0 even if its depth is larger.
                if (depthSize >= configSpec.depthSize && stencilSize >= 0) {
                    int red = GlRenderConfig.getConfigAttrib(egl10, display, candidate, 12324);
                    int green = GlRenderConfig.getConfigAttrib(egl10, display, candidate, 12323);
                    int blue = GlRenderConfig.getConfigAttrib(egl10, display, candidate, 12322);
                    int alpha = GlRenderConfig.getConfigAttrib(egl10, display, candidate, 12321);
                    if (red == configSpec.redSize && green == configSpec.greenSize && blue == configSpec.blueSize && alpha == configSpec.alphaSize) {
                        chosenConfig = candidate;
                        break;
                    }
                }
            }
            if (chosenConfig == null) {
                DebugTrace.log("EGL", "config is null");
                chosenConfig = null;
            }
            // If no candidate passes both tests, setup stops here and nothing is created.
            if (chosenConfig == null) {
                throw new IllegalArgumentException("No config chosen");
            }
            this.eglConfig = chosenConfig;
            EGLContext noContext = EGL10.EGL_NO_CONTEXT;
            // Null check on the context owner.
            this.glContextOwner.getClass();
            EGL10 contextEgl = this.egl;
            EGLDisplay contextDisplay = this.eglDisplay;
            EGLConfig contextConfig = this.eglConfig;
            int[] contextAttribs = new int[3];
            contextAttribs[0] = 12440;
            contextAttribs[1] = 2;
            contextAttribs[2] = 12344;
            // The context is created without sharing, using the fixed three-value attribute list
            // built just above.
            this.eglContext = contextEgl.eglCreateContext(contextDisplay, contextConfig, noContext, contextAttribs);
            try {
                // Any exception from detaching or resizing the texture is swallowed, so setup
                // still goes on to create the window surface.
                surfaceTexture.detachFromGLContext();
                surfaceTexture.setDefaultBufferSize(100, 100);
            } catch (Exception ignored) {
            }
            EGLSurface surface = this.egl.eglCreateWindowSurface(this.eglDisplay, this.eglConfig, surfaceTexture, null);
            this.eglSurface = surface;
            this.egl.eglMakeCurrent(this.eglDisplay, surface, surface, this.eglContext);
            // The context is checked only after eglMakeCurrent. On failure eglContext is reset to
            // null, and the EGL error string goes into the message.
            if (this.eglContext == null || this.eglContext == EGL10.EGL_NO_CONTEXT) {
                this.eglContext = null;
                throw new RuntimeException("createContext failed: " + GLUtils.getEGLErrorString(this.egl.eglGetError()));
            }
            GlViewport glViewport = this.renderTarget;
            // The 100 by 100 size matches the default buffer size set on the texture above.
            glViewport.setSize(100, 100);
            glViewport.enable(true);
            return;
        }
        // This is reached when the first eglChooseConfig reports zero matching configs.
        throw new IllegalArgumentException("No configs match configSpec");
    }
}
