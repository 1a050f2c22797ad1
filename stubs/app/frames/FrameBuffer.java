// Stand-in for a decoder library's frame holder as the merged app.service.DispatchTask names it.
package app.frames;

/**
 * One decoded frame and its presentation time.
 */
public final class FrameBuffer {
    public final byte[] data;
    public final long timeUs;

    public FrameBuffer(byte[] data, long timeUs) {
        this.data = data;
        this.timeUs = timeUs;
    }
}
