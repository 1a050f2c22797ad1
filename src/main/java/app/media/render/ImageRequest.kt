// Stand-in for the img.ly editor SDK's source image texture (not served by any registry); needs
// RenderTexture, still left out of the build, so it lives in src/main/java.
package app.media.render

import app.live.functions.NoArgFunction
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.pool.PooledRect

/**
 * The editor's source image as a GL texture: the whole image is decoded on the GL thread the first
 * time a region of it is drawn.
 */
class ImageRequest {
    /** Told (on the main thread, through [callback]) when the request's source info changes. */
    var listener: (() -> Unit)? = null

    /** Main-thread call of [listener]; TaskRunnable kind 0 runs it. */
    @JvmField
    val callback: NoArgFunction = NoArgFunction { listener?.invoke() }

    /**
     * The source is kept until it is replaced, and drawRegion decodes from it whenever texture is
     * null.
     */
    private var source: ImageSource? = null

    /** The decoded image; null until a source was set and drawn once (and after release). */
    var texture: GlImageTexture? = null
        /**
         * The setter is private: only setImageSource clears the texture and only drawRegion fills
         * it.
         */
        private set

    /** Takes a new source; its texture is decoded on the next draw. */
    fun setImageSource(source: ImageSource) {
        this.source = source
        // The old texture is released and cleared, so the next draw decodes the new source instead
        // of reusing the old image.
        texture?.release()
        texture = null
    }

    /**
     * Draws [region] of the image (image pixels) over the whole of [target]. False when there is no
     * source or it can't be decoded; [export] needs no other path here, the image is always whole.
     */
    fun drawRegion(region: PooledRect, target: RenderTexture, export: Boolean): Boolean {
        val image = texture ?: run {
            // With no source or a null bitmap, this returns false without touching target. Because
            // texture stays null, the decode is tried again on the next draw.
            val bitmap = source?.getBitmap() ?: return false
            GlImageTexture().also {
                // Decoding happens on the calling thread, so the first draw pays for the whole
                // bitmap; later draws reuse the texture.
                it.loadBitmap(bitmap)
                texture = it
            }
        }
        // The decoded texture's own width and height are passed, so region is measured against the
        // whole image.
        target.drawBlended(image, region, image.width, image.height, 0, false, 0)
        return true
    }
}
