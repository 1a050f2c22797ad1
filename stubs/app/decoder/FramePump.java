// Stand-in for a decoder library's frame loop as the merged app.service.DispatchTask names it.
package app.decoder;

import app.frames.FrameBuffer;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

/**
 * Queue of decoded frames; while running, the pump's loop hands each one to the sink.
 */
public final class FramePump {
    public volatile boolean running;
    public final Consumer<FrameBuffer> sink;
    private final ConcurrentLinkedQueue<FrameBuffer> frames = new ConcurrentLinkedQueue<>();

    public FramePump(Consumer<FrameBuffer> sink) {
        this.sink = sink;
    }

    public final void offer(FrameBuffer frame) {
        frames.offer(frame);
    }

    /** The next queued frame, or null when none is waiting. */
    public final FrameBuffer nextFrame() {
        return frames.poll();
    }
}
