// Stand-in for the RTMP library's ImageObjectFilterRender (an OpenGL filter that draws a bitmap over every frame of
// the stream, placed by a Sprite); the library is not served by any registry. There is no EGL under Robolectric: the
// stand-in keeps the bitmap it was given, so tests can check what the overlay burns into the stream.
package rtmp;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The overlay filter of the stream: the bitmap, whether it must be (re)loaded, and where it is drawn.
 */
public class ImageObjectFilter {
    /** The image the filter draws. */
    public static final class ImageObject {
        public Bitmap bitmap;
    }

    /** Where the image is drawn, in percent of the frame. */
    public static final class Sprite {
        public final PointF position = new PointF(0f, 0f);
        public final PointF scale = new PointF(100f, 100f);

        /** The four corners of the drawn rectangle, as (x, y) pairs in 0..1. */
        public float[] transformedVertices() {
            float left = position.x / 100f;
            float top = position.y / 100f;
            float right = (position.x + scale.x) / 100f;
            float bottom = (position.y + scale.y) / 100f;
            return new float[] {left, bottom, right, bottom, left, top, right, top};
        }
    }

    public final ImageObject imageObject = new ImageObject();
    public final Sprite sprite = new Sprite();
    public final FloatBuffer vertexBuffer =
            ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /** Set when a new bitmap must be loaded into the filter's texture. */
    public boolean shouldLoad;
}
