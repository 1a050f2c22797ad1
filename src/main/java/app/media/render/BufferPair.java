/*
 * Holds two ConcurrentQueue instances, each created with the argument 28 and exposed as public
 * final fields.
 */
package app.media.render;

import queue.ConcurrentQueue;

public final class BufferPair {
    public final ConcurrentQueue firstPool;
    public final ConcurrentQueue secondPool;

    public BufferPair() {
        firstPool = new ConcurrentQueue(28);
        secondPool = new ConcurrentQueue(28);
    }
}
