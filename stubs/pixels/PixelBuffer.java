// Stand-in for the img.ly editor SDK's pixel read-back buffer (not served by any registry).
package pixels;

import java.nio.IntBuffer;

/** Pixels read from a GL framebuffer: one int per pixel in GL's RGBA byte order, bottom row first. */
public final class PixelBuffer {
    public final int width;
    public final int height;
    public final int[] pixelData;
    public final IntBuffer buffer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixelData = new int[width * height];
        this.buffer = IntBuffer.wrap(pixelData);
    }

    /**
     * Copies the pixels into out; flipY puts the top row first, toArgb turns GL's RGBA bytes into
     * Android's ARGB colour ints.
     */
    public void copyInto(int[] out, boolean flipY, boolean toArgb) {
        for (int row = 0; row < height; row++) {
            int sourceRow = flipY ? height - 1 - row : row;
            for (int column = 0; column < width; column++) {
                int pixel = pixelData[sourceRow * width + column];
                if (toArgb) {
                    // Read back as little-endian ints, the bytes R, G, B, A become 0xAABBGGRR.
                    int red = pixel & 0xFF;
                    int green = (pixel >> 8) & 0xFF;
                    int blue = (pixel >> 16) & 0xFF;
                    int alpha = (pixel >>> 24) & 0xFF;
                    pixel = (alpha << 24) | (red << 16) | (green << 8) | blue;
                }
                out[row * width + column] = pixel;
            }
        }
    }
}
