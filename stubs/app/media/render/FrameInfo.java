// Stand-in for the img.ly editor SDK's GL texture base (GlTexture; not served by any registry).
package app.media.render;

import android.opengl.GLES20;

import java.util.concurrent.atomic.AtomicBoolean;

import egl.EglConfigSpec;

/**
 * A GL texture of one target: it creates its texture name on first use, keeps its filter and wrap
 * modes, binds itself to a sampler uniform and deletes its name on release. Subclasses give the
 * size and fill the storage.
 */
public abstract class FrameInfo {
    /** The EGL context of the GL thread, for its texture size limit. */
    public static EglConfigSpec eglConfig = new EglConfigSpec(0, 0, 0);
    /** GL_MAX_TEXTURE_SIZE once read from a context; 0 before. */
    public static int hardwareMaxSize = 0;
    /** The texture side the editor works with: the hardware limit, capped at maxSizeLimit. */
    public static int maxSize = 4096;
    public static int maxSizeLimit = 4096;

    public final int textureTarget;
    public int handle = -1;
    public int minFilter = GLES20.GL_LINEAR;
    public int magFilter = GLES20.GL_LINEAR;
    public int wrapS = GLES20.GL_CLAMP_TO_EDGE;
    public int wrapT = GLES20.GL_CLAMP_TO_EDGE;
    /** Set when the content changed since it was last drawn. */
    public volatile boolean changed = true;
    /** Set when new content was posted to the texture (by a canvas or a decoder). */
    public final AtomicBoolean needsUpdate = new AtomicBoolean(false);

    public FrameInfo(int textureTarget) {
        this.textureTarget = textureTarget;
    }

    public FrameInfo() {
        this(GLES20.GL_TEXTURE_2D);
    }

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract boolean isExternalTexture();

    /** Called once the texture name exists; subclasses set up their storage here. */
    public void initialize(int textureHandle) {
        setTextureParameters(minFilter, magFilter, wrapS, wrapT);
    }

    /** The texture name, created (and initialised) on first use. */
    public final int getTextureHandle() {
        if (handle == -1) {
            int[] names = new int[1];
            GLES20.glGenTextures(1, names, 0);
            handle = names[0];
            initialize(handle);
        }
        return handle;
    }

    public final int getTextureId() {
        return getTextureHandle();
    }

    public void setTextureParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
        if (handle != -1) {
            GLES20.glBindTexture(textureTarget, handle);
            GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
            GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
            GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_S, wrapS);
            GLES20.glTexParameteri(textureTarget, GLES20.GL_TEXTURE_WRAP_T, wrapT);
        }
    }

    /** Binds the texture name with the current filter and wrap modes; subclasses reserve the pixels. */
    public void allocateStorage(int minFilter, int magFilter, int wrapS, int wrapT) {
        GLES20.glBindTexture(textureTarget, getTextureHandle());
        setTextureParameters(minFilter, magFilter, wrapS, wrapT);
    }

    public void createFramebuffer(int index) {
    }

    public void generateMipmaps() {
    }

    /** Binds the texture name to its target on the current texture unit. */
    public final void bindTexture() {
        GLES20.glBindTexture(textureTarget, getTextureHandle());
    }

    /** Binds the texture to texture unit 0 and points the sampler uniform at it. */
    public void bindTexture(int uniformLocation) {
        GLES20.glUniform1i(uniformLocation, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, getTextureHandle());
    }

    public void bindToUniform(int location) {
        bindTexture(location);
    }

    public final void markChanged() {
        changed = true;
    }

    /** Unbinds the texture target. */
    public final void releaseTexture() {
        GLES20.glBindTexture(textureTarget, 0);
    }

    /** Deletes the texture name; the next use creates a new one. */
    public void onRelease() {
        if (handle != -1) {
            GLES20.glDeleteTextures(1, new int[] {handle}, 0);
            handle = -1;
        }
    }

    public final void release() {
        onRelease();
    }
}
