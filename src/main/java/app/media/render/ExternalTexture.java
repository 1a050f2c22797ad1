/*
 * Wraps a GL texture handle in a SurfaceTexture and a Surface so that frames drawn into the
 * Surface can be sampled when the texture is bound. initialize creates both objects once and sizes
 * the buffer through resize. Binding first latches a pending frame through updateFrame. It then
 * samples either directly or through a RenderTexture, which setTextureParameters keeps only while
 * a mipmap filter is requested.
 */
package app.media.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import egl.EglConfigSpec;
import utils.DimensionUtils;

public abstract class ExternalTexture extends FrameInfo{
    public int width;
    public int height;

    /**
     * updateFrame clears this with a compare-and-set, so each raise of the flag leads to at most
     * one updateTexImage call.
     */
    public volatile AtomicBoolean frameAvailable = new AtomicBoolean(false);

    public Surface surface;

    public SurfaceTexture surfaceTexture;

    /**
     * Non-null only while a mipmap minification filter is set; while it is set, bindTexture
     * delegates to it instead of binding this texture directly.
     */
    public RenderTexture textureFilter;

    public ExternalTexture(int textureWidth, int textureHeight) {
        super(36197);
        width = textureWidth;
        height = textureHeight;
    }

    @Override
    public final void bindTexture(int uniformLocation) {
        // The return value is ignored, so a failed latch still binds whatever image the texture
        // last held.
        updateFrame();
        RenderTexture textureFilter = this.textureFilter;
        Unit result;
        if (textureFilter != null) {
            textureFilter.bindTexture(uniformLocation);
            result = Unit.INSTANCE;
        } else {
            result = null;
        }
        if (result == null) {
            GLES20.glUniform1i(uniformLocation, 0);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(textureTarget, getTextureHandle());
            DimensionUtils.checkGlError();
        }
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final boolean isExternalTexture() {
        return textureFilter == null;
    }

    @Override
    public void initialize(int textureHandle) {
        setTextureParameters(minFilter, magFilter, wrapS, wrapT);
        if (this.surfaceTexture == null) {
            this.surfaceTexture = new SurfaceTexture(textureHandle);
        }
        // Zeroing the size first makes resize see a change, so the buffer size reaches a newly
        // created SurfaceTexture even when the requested size equals the old one.
        int previousWidth = this.width;
        int previousHeight = this.height;
        this.width = 0;
        this.height = 0;
        this.resize(previousWidth, previousHeight);
        if (this.surface == null) {
            this.surface = new Surface(this.surfaceTexture);
        }
    }

    @Override
    public final void setTextureParameters(int minFilter, int magFilter, int wrapS, int wrapT) {
        // Mipmap filters are not supported on external textures, so fall back to the plain filter
        int baseMinFilter;
        switch (minFilter) {
            case 9984:
            case 9986:
                baseMinFilter = 9728;
                break;
            case 9985:
            case 9987:
                baseMinFilter = 9729;
                break;
            default:
                baseMinFilter = minFilter;
                break;
        }
        super.setTextureParameters(baseMinFilter, magFilter, wrapS, wrapT);
        // A mipmap filter keeps the full filter settings on a 1x1 RenderTexture, reusing any
        // existing one. A plain filter drops it. An unknown value is logged, dropped and passed
        // unchanged to the base texture.
        int createMipmaps = 0;
        switch (minFilter) {
            case 9728:
            case 9729:
                break;
            case 9984:
            case 9985:
            case 9986:
            case 9987:
                createMipmaps = 1;
                break;
            default:
                Log.e("GLT", "Error: filterMode is unknown MipMap is not created and texture is maybe black.");
        }

        RenderTexture texture;
        if (createMipmaps != 0) {
            texture = this.textureFilter;
            if (texture == null) {
                texture = new RenderTexture(1, 1);
            }

            texture.setTextureParameters(minFilter, magFilter, wrapS, wrapT);
        } else {
            texture = null;
        }

        this.textureFilter = texture;
    }

    @Override
    public final void generateMipmaps() {
        RenderTexture textureFilter = this.textureFilter;
        if (textureFilter != null) {
            RenderTexture.prepareViewPort(textureFilter, this);
        }

    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Each field is cleared before its object is released, so a second call finds null and
        // releases nothing.
        SurfaceTexture releasedTexture = this.surfaceTexture;
        this.surfaceTexture = null;
        if (releasedTexture != null) {
            releasedTexture.release();
        }
        Surface surfaceTextureRef = this.surface;
        this.surface = null;
        if (surfaceTextureRef != null) {
            surfaceTextureRef.release();
        }
    }

    /**
     * Clamps each side separately to the EGL maximum texture size, e.g. 5000x1000 with a 4096
     * limit gives 4096x1000. The SurfaceTexture buffer is resized only when the clamped size
     * differs.
     */
    public final void resize(int textureWidth, int textureHeight) {
        EglConfigSpec eglConfig = FrameInfo.eglConfig;

        int newWidth = Math.min(textureWidth, eglConfig.getMaxTextureSize());
        int newHeight = Math.min(textureHeight, eglConfig.getMaxTextureSize());

        if (width != newWidth || height != newHeight){
            SurfaceTexture surfaceTexture = this.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.setDefaultBufferSize(newWidth, newHeight);
            }
            this.width = newWidth;
            this.height = newHeight;
        }
    }

    public final boolean updateFrame() {
        // A pending frame is consumed even when no SurfaceTexture exists or the latch fails. Only
        // a successful updateTexImage calls markChanged. True is returned unless updateTexImage
        // throws, including when nothing was pending.
        if (this.frameAvailable.compareAndSet(true, false)) {
            SurfaceTexture texture = this.surfaceTexture;
            if (texture != null) {
                Unit result;
                if (texture != null) {
                    try {
                        texture.updateTexImage();
                        result = Unit.INSTANCE;
                    } catch (IllegalStateException e) {
                        return false;
                    }
                } else {
                    result = null;
                }
                if (result == null) {
                    return false;
                }
                markChanged();
            }
        }
        return true;
    }
}
