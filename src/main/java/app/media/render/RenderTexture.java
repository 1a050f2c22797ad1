/*
 * Wraps a 2D GL texture attached to its own framebuffer, so it can serve both as a render target
 * and as a source for later draws. bindFramebuffer records the texture that was bound before it in
 * a context-local slot, and unbind rebinds that previous target, so binds nest per GL context. The
 * drawing methods bind the target, draw a source FrameInfo with a lazily created renderer, and
 * unbind in a finally block. Pixel reads bind the framebuffer, wait with glFinish and copy into a
 * PixelBuffer or a cached PixelCache. onRelease shrinks the storage before it deletes the
 * framebuffer.
 */
package app.media.render;

import kotlin.reflect.KProperty;

import utils.DimensionUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import finalizing.Finalizer;

import java.nio.Buffer;

import app.gl.ContextLocal;
import app.gl.GlProgram;
import app.gl.GlRect;
import app.gl.GlUtils;
import app.gl.GlViewport;
import app.gl.ScissorClip;
import app.gl.ValueMapHolder;

import app.render.GlThread;

import pixels.PixelBuffer;
import pixels.PixelCache;

import programs.CanvasRenderer;
import programs.TextureProgram;

import ly.img.pool.PooledRect;
import ly.img.android.pesdk.utils.MainThreadKt;
import ly.img.android.pesdk.utils.FinalizeReference;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.LazyKt;

public final class RenderTexture extends FrameInfo {
    public static final FrameBufferPool threadKey = new FrameBufferPool();
    public static final ValueMapHolder lockKey = new ValueMapHolder();
    /**
     * Holds the RenderTexture currently bound as target for the GL context, always read and
     * written with threadKey as receiver and FrameBufferPool.PROPERTIES[1] as property.
     */
    public static final ContextLocal boundTexture = new ContextLocal(FactoryHolder.NULL_FACTORY);

    public int height;
    /**
     * Set only by bindFramebuffer and cleared only by unbind, so a second bind before an unbind
     * does nothing.
     */
    public boolean isBound;
    /**
     * Starts true, so the first bind clears the target; after that a clear happens only when
     * forceClear is passed.
     */
    public boolean needsClear;
    public final Lazy simpleRenderer;
    public final Lazy blendRenderer;
    public final Lazy colorRenderer;
    public final GlViewport renderBuffer;
    /**
     * The target that was bound when this one was bound; unbind rebinds it.
     */
    public RenderTexture previous;
    /**
     * -1 means no framebuffer exists; onRelease checks it and resets it to -1 after deleting.
     */
    public int framebufferId;
    public int width;

    public static void bindWithFlag(RenderTexture texture, boolean clear, int flags) {
        // Bit 1 of flags forces a clear whatever clear says; with flags 2, (2 & 1) is 0, so the
        // clear argument decides.
        texture.bindFramebuffer(0, (flags & 1) != 0 ? true : clear);
    }

    public static void drawTextureRotated(RenderTexture target, RotatableTexture texture, PooledRect rect) {
        int texWidth = texture.width;
        int texHeight = texture.height;
        Intrinsics.checkNotNullParameter(texture, "texture");
        // For rotations that are not a multiple of 180 the drawn width and height swap: a
        // 1920x1080 texture at 90 is drawn as 1080x1920, while at 180 it stays 1920x1080.
        boolean rotated = texture.getRotation() % 180 != 0;
        target.drawBlended(texture, rect, rotated ? texHeight : texWidth, rotated ? texWidth : texHeight,
                texture.getRotation(), true, -16777216);
    }

    public static void drawTextureFit(RenderTexture target, FrameInfo texture) {
        int w = texture.getWidth();
        int h = texture.getHeight();
        target.drawTextureSized(texture, w, h);
    }

    /** Copies the texture into the target at its own size and builds the target's mipmaps. */
    public static void prepareViewPort(RenderTexture target, FrameInfo texture) {
        drawTextureFit(target, texture);
        // Mipmaps are generated from the target's own texture after the draw has unbound it, and
        // the texture unit is unbound again afterwards.
        GLES20.glBindTexture(target.textureTarget, target.getTextureId());
        GLES20.glGenerateMipmap(target.textureTarget);
        GLES20.glBindTexture(target.textureTarget, 0);
    }

    public static Bitmap toBitmap(RenderTexture texture) {
        // The flags value is not passed on; the whole texture is read from the origin.
        PixelBuffer buffer = readFullPixels(texture, 30);
        int[] raw = new int[buffer.pixelData.length];
        buffer.copyInto(raw, true, true);
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // The ints filled by copyInto become the pixels of an ARGB_8888 bitmap with the buffer's
        // own size, which may be smaller than requested if the read was clamped.
        Bitmap bitmap = Bitmap.createBitmap(raw, buffer.width, buffer.height, config);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(bitmapForma… Bitmap.Config.ARGB_8888)");
        return bitmap;
    }

    public static PixelBuffer readFullPixels(RenderTexture texture, int flags) {
        return texture.readRegion(null, 0, 0, texture.width, texture.height);
    }

    public RenderTexture(int width, int height) {
        super(3553);
        this.renderBuffer = new GlViewport();
        this.framebufferId = -1;
        this.needsClear = true;
        this.simpleRenderer = LazyKt.lazy(FactoryHolder.DEFAULT_FACTORY);
        this.blendRenderer = LazyKt.lazy(RendererFactory.FACTORY);
        this.colorRenderer = LazyKt.lazy(ContextFactory.FACTORY);

        // The hardware limit is queried only once per process, by the first texture created, while
        // a GL context is current; later textures reuse the static values.
        if (FrameInfo.hardwareMaxSize == 0) {
            int[] buffer = new int[1];
            GLES20.glGetIntegerv(3379, buffer, 0);
            FrameInfo.hardwareMaxSize = buffer[0];
            FrameInfo.maxSize = Math.min(buffer[0], FrameInfo.maxSizeLimit);
        }

        int max = FrameInfo.hardwareMaxSize;
        // Sizes are clamped to the hardware limit, not to maxSize: asking for 8192x100 on a device
        // reporting 4096 gives 4096x100.
        this.width = Math.min(width, max);
        this.height = Math.min(height, max);
    }

    @Override
    public final void createFramebuffer(int index) {
        int[] buffer = new int[1];
        int fbo;

        // Before a new framebuffer is generated, garbage is collected and the GL supervisor
        // releases contexts, so that GL memory held by dropped objects may be freed.
        GlThread glThread = MainThreadKt.getGlSupervisorOrNull();

        if (glThread != null) {
            System.gc();
            glThread.releaseContexts();
        }

        GLES20.glGenFramebuffers(1, buffer, 0);
        fbo = buffer[0];
        this.framebufferId = fbo;

        GLES20.glBindFramebuffer(36160, fbo);

        // Storage is allocated while the new framebuffer is bound, then the texture is attached as
        // its first color attachment at mip level 0.
        allocateStorage(super.minFilter, super.magFilter, super.wrapS, super.wrapT);
        int textureId = getTextureId();
        GLES20.glFramebufferTexture2D(36160, 36064, textureTarget, textureId, 0);

        GLES20.glBindTexture(textureTarget, 0);
        // Unbinding both texture and framebuffer leaves the default target bound, so creating a
        // framebuffer does not change what later draws hit.
        GLES20.glBindFramebuffer(36160, 0);
        DimensionUtils.checkGlError();
    }

    // Retries the texture allocation while GL reports an error, freeing memory between attempts.
    @Override
    public final void allocateStorage(int minFilter, int magFilter, int wrapS, int wrapT) {
        // Each failed upload triggers a collection and context release. There are up to 10 uploads
        // per round and 5 rounds with a 1 ms sleep between them, so at most 50 tries.
        super.allocateStorage(minFilter, magFilter, wrapS, wrapT);

        int attempts = 5;

        do {
            int retries = 10;
            do {
                // Allocates RGBA, unsigned byte storage at the current width and height with no
                // initial data; the texture contents are undefined until drawn or cleared.
                GLES20.glTexImage2D(3553, 0, 6408, this.width, this.height, 0, 6408, 5121, null);
                boolean hasError = GlUtils.drainGlErrors();
                if (!hasError) {
                    return;
                }

                GlThread glThread = MainThreadKt.getGlSupervisorOrNull();

                if (glThread != null) {
                    System.gc();
                    glThread.releaseContexts();
                }
                retries--;
            } while (retries > 0);

            // an interrupt is passed on without being declared
            try {
                Thread.sleep(1L);
            } catch (InterruptedException interrupted) {
                throw sneakyThrow(interrupted);
            }
            attempts--;
        } while (attempts > 0);
    }

    public final void unbind() {
        FrameBufferPool pool;
        boolean bound = this.isBound;
        if (bound) {
            this.isBound = false;

            // The slot is emptied before the default framebuffer is bound again, so a bound value
            // always names a texture whose framebuffer is really bound.
            pool = threadKey;
            KProperty prop;

            prop = FrameBufferPool.PROPERTIES[1];

            boundTexture.set(pool, null, prop);
            GLES20.glBindFramebuffer(36160, 0);

            this.renderBuffer.disable();
            this.releaseTexture();

            RenderTexture prev = this.previous;
            if (prev != null) {
                // Rebinds the earlier target without forcing a clear, so its contents stay unless
                // it has never been cleared; its isBound flag is not changed.
                prev.clearTo(0, false);
            }
        }
    }

    @Override
    public final void bindToUniform(int location) {
        // The sampler uniform is pointed at texture unit 0, and unit 0 is made active before the
        // texture is bound to it.
        this.bindTexture();
        GLES20.glUniform1i(location, 0);
        GLES20.glActiveTexture(33984);

        int textureId = getTextureId();
        GLES20.glBindTexture(textureTarget, textureId);
        DimensionUtils.checkGlError();
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final boolean isExternalTexture() {
        return false;
    }

    public final void clearTo(int color, boolean forceClear) {
        FrameBufferPool pool;
        KProperty prop;

        pool = threadKey;

        prop = FrameBufferPool.PROPERTIES[1];

        // The slot is updated before the framebuffer is bound, so other code reading it sees this
        // texture as the current target.
        boundTexture.set(pool, this, prop);
        this.bindTexture();

        GLES20.glBindFramebuffer(36160, this.framebufferId);

        // Without a forced clear, only the first call after construction reaches the color setup
        // below.
        if (!forceClear && !this.needsClear) {
            DimensionUtils.checkGlError();
            return;
        }

        this.needsClear = false;

        if (color == 0) {
            // A nonzero ARGB int is split into 0..1 channels: 0xFF808080 gives about 0.502 for
            // red, green and blue and 1.0 for alpha.
            ScissorClip.clearColor.set(0f, 0f, 0f, 0f);
        } else {
            ScissorClip.clearColor.set(
                    Color.red(color) / 255f,
                    Color.green(color) / 255f,
                    Color.blue(color) / 255f,
                    Color.alpha(color) / 255f
            );
        }

        DimensionUtils.checkGlError();
    }

    public final void resize(int newWidth, int newHeight) {
        // Zero or negative sizes are ignored, and an unchanged size skips the costly reallocation;
        // otherwise the storage is reallocated with the current filters and wrap modes.
        if (newWidth <= 0 || newHeight <= 0) {
            return;
        }

        if (this.width == newWidth && this.height == newHeight) {
            return;
        }

        this.width = newWidth;
        this.height = newHeight;
        allocateStorage(super.minFilter, super.magFilter, super.wrapS, super.wrapT);
    }

    @Override
    public final void onRelease() {
        if (this.framebufferId != -1) {
            // Before the memory is released, the filters are set to nearest and the texture is
            // shrunk to 64x64. It is then bound with a forced clear and unbound, so that only a
            // small texture remains when the parent releases it.
            super.minFilter = 9728;
            super.magFilter = 9728;
            resize(64, 64);
            bindWithFlag(this, true, 2);
            unbind();
        }

        super.onRelease();

        if (this.framebufferId != -1) {
            int[] buffer = new int[1];
            buffer[0] = this.framebufferId;
            GLES20.glDeleteFramebuffers(1, buffer, 0);
            // glFinish waits until the GL has processed the delete before the id is marked as
            // gone.
            GLES20.glFinish();
            this.framebufferId = -1;
        }

        FrameBufferPool pool = threadKey;
        KProperty prop;
        prop = FrameBufferPool.PROPERTIES[1];

        RenderTexture bound = (RenderTexture) boundTexture.get(pool, prop);
        // Empties the slot only if it still points at this texture, so a different bound target is
        // left alone.
        if (bound == this) {
            KProperty prop2;
            prop2 = FrameBufferPool.PROPERTIES[1];
            boundTexture.set(pool, null, prop2);
        }
    }

    public final void drawBlended(
            FrameInfo texture,
            PooledRect rect,
            int width,
            int height,
            int rotation,
            boolean flip,
            int clearColor
    ) {
        Intrinsics.checkNotNullParameter(texture, "texture");

        GlRect renderer = (GlRect) this.blendRenderer.getValue();
        // The rectangle is rotated by the negated rotation before the blend program is bound.
        GlRect.updateTexturePositions(renderer, rect, width, height, -(float) rotation, 18);

        Lazy colorLazy = this.colorRenderer;
        TextureProgram rendererColor = (TextureProgram) colorLazy.getValue();
        boolean external = texture.isExternalTexture();
        GlProgram.bindProgram(rendererColor, external);

        try {
            // Binds with the given clear color and a forced clear, then draws with straight-alpha
            // blending.
            bindFramebuffer(clearColor, true);
            GLES20.glEnable(3042);
            GLES20.glBlendFunc(770, 771);

            GlRect rendererEvent = (GlRect) this.blendRenderer.getValue();
            TextureProgram rendererDraw = (TextureProgram) colorLazy.getValue();
            rendererEvent.bindToProgram(rendererDraw);
            rendererDraw.setTexture(texture);
            rendererDraw.setFlipped(flip);
            rendererEvent.draw();
            rendererEvent.disableAttributes();

            // After the draw the blend function is left as premultiplied-alpha blending for later
            // draws; blending itself stays enabled.
            GLES20.glBlendFunc(1, 771);
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            unbind();
        }
    }

    public final void drawTextureSized(FrameInfo texture, int width, int height) {
        Intrinsics.checkNotNullParameter(texture, "texture");

        Lazy simpleLazy = this.simpleRenderer;
        CanvasRenderer renderer = (CanvasRenderer) simpleLazy.getValue();
        // A CanvasTexture is bound as an external texture even when its own flag does not say so.
        boolean external = texture.isExternalTexture() || (texture instanceof CanvasTexture);
        GlProgram.bindProgram(renderer, external);
        // The target takes the source size before binding, so its storage is reallocated first if
        // the size differs.
        resize(width, height);

        try {
            bindFramebuffer(0, true);

            CanvasRenderer rendererValue = (CanvasRenderer) simpleLazy.getValue();
            rendererValue.begin();

            if (texture instanceof CanvasTexture) {
                // A CanvasTexture binds itself to the u_image uniform; every other texture is
                // handed to the renderer.
                texture.bindToUniform(rendererValue.getUniformLocation("u_image"));
            } else {
                rendererValue.setTexture(texture);
            }

            rendererValue.draw();
        } catch (Exception error) {
            error.printStackTrace();
        } finally {
            unbind();
        }
    }

    public final PixelBuffer readRegion(PixelBuffer pixels, int x, int y, int width, int height) {
        PixelBuffer buffer = pixels;
        // A supplied buffer is reused only if its size matches the requested width and height
        // exactly; otherwise a new one is made.
        if (pixels == null || pixels.width != width || pixels.height != height) {
            buffer = null;
        }

        if (buffer == null) {
            // A new buffer is clamped to the part inside the texture: with a width of 100, x of 90
            // and a requested width of 20, it gets width 10.
            int clampedWidth = Math.min(width, this.width - x);
            int clampedHeight = Math.min(height, this.height - y);
            buffer = new PixelBuffer(clampedWidth, clampedHeight);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        this.renderBuffer.setSize(this.width, this.height);
        this.renderBuffer.enable(true);
        // glFinish makes sure all pending draws into the framebuffer are complete before its
        // pixels are read.
        GLES20.glFinish();

        int startX = Math.max(x, 0);
        int startY = Math.max(y, 0);
        Buffer pixelBuffer = buffer.buffer;
        // Rewinding to position 0 makes glReadPixels fill the buffer from its start.
        Buffer positioned = pixelBuffer.position(0);
        GLES20.glReadPixels(startX, startY, buffer.width, buffer.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, positioned);
        DimensionUtils.checkGlError();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.renderBuffer.disable();

        return buffer;
    }

    public final PixelCache readIntoCache(FinalizeReference ref) {
        Intrinsics.checkNotNullParameter(ref, "cache");
        boolean dims = true;

        Object current = ref.userData;
        boolean result;
        if (current != null) {
            PixelCache cache = (PixelCache) current;
            // A cached PixelCache is valid only if it matches the texture's current width and
            // height; a missing cache counts as invalid.
            if (cache.width != this.width || cache.height != this.height) {
                dims = false;
            }
            result = dims;
        } else {
            result = false;
        }

        Finalizer holder = ref.finalizer;
        holder.valid = result;

        FinalizeReference reference = (FinalizeReference) holder.owner;
        current = reference.userData;

        if (current == null || !holder.valid) {
            if (current != null) {
                // A stale cache is passed to the reference's finalize callback before a new one of
                // the current size replaces it in userData.
                reference.finalizeCallback.invoke(current);
            }

            current = new PixelCache(this.width, this.height);
            FinalizeReference finalizeReference = (FinalizeReference) holder.owner;
            finalizeReference.userData = current;
        }

        PixelCache pixelCache = (PixelCache) current;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, this.framebufferId);
        this.renderBuffer.setSize(this.width, this.height);
        this.renderBuffer.enable(true);
        GLES20.glFinish();

        Buffer pixels = pixelCache.buffer.position(0);
        // Reads the whole texture from the origin, in the format and type chosen by the cache.
        GLES20.glReadPixels(0, 0, pixelCache.width, pixelCache.height, pixelCache.format, pixelCache.type, pixels);
        DimensionUtils.checkGlError();

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        this.renderBuffer.disable();

        return pixelCache;
    }

    public final void bindFramebuffer(int color, boolean forceClear) {
        FrameBufferPool pool;
        KProperty prop;

        boolean bound = this.isBound;
        if (!bound) {
            pool = threadKey;
            prop = FrameBufferPool.PROPERTIES[1];
            // Remembers the target bound in this context, which may be null, so unbind can rebind
            // it.
            this.previous = (RenderTexture) boundTexture.get(pool, prop);

            this.isBound = true;
            // The viewport is set to this texture's size before clearTo binds the framebuffer.
            this.renderBuffer.setSize(this.width, this.height);
            this.renderBuffer.enable(true);
            this.clearTo(color, forceClear);
        }
    }

    // w5-rox-render:
    /** A 1x1 texture, sized later with {@link #resize(int, int)}. */
    public RenderTexture() {
        // Passes 1x1, which the constructor still clamps to the hardware limit.
        this(1, 1);
    }

    /** A texture of the given size for one render result. */
    public static RenderTexture obtain(int width, int height) {
        // Always builds a new texture; nothing is taken from a pool.
        return new RenderTexture(width, height);
    }

    /** Sets the minification and magnification filters and the wrap modes. */
    public final void setFilterAndWrap(int minFilter, int magFilter, int wrapS, int wrapT) {
        setTextureParameters(minFilter, magFilter, wrapS, wrapT);
    }

    /**
     * Because of generic erasure the cast is not checked, so a checked exception escapes without a
     * throws clause. The RuntimeException return type lets callers write throw in front of the
     * call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
