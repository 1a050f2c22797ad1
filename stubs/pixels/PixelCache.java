// Stand-in for the img.ly editor SDK's reusable pixel read-back cache (not served by any registry).
package pixels;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** A direct buffer for reading a whole framebuffer of the given size as RGBA bytes. */
public final class PixelCache {
    public final int width;
    public final int height;
    public final int format = GLES20.GL_RGBA;
    public final int type = GLES20.GL_UNSIGNED_BYTE;
    public final ByteBuffer buffer;

    public PixelCache(int width, int height) {
        this.width = width;
        this.height = height;
        this.buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    }
}
