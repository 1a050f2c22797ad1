// Stand-in for the img.ly editor SDK's lock-free queue (not served by any registry).
package queue;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A thread-safe FIFO queue of GL events and listeners. The int argument is the SDK's constructor flags; none apply here. */
public class ConcurrentQueue extends ConcurrentLinkedQueue<Object> {
    public ConcurrentQueue(int flags) {
        super();
    }
}
