// Stand-in for the img.ly editor SDK's listener set of a state holder (not served by any registry).
package app.gl;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A thread-safe set of listeners; iterating works on a snapshot, so listeners may be added or
 * removed while events are delivered.
 */
public class EglSetup extends CopyOnWriteArraySet<Object> {
  // w5-editor2:
  /**
   * Adds and removes waiting for the SDK's drain task; this set applies both at once, so the
   * queues stay empty.
   */
  public final LinkedBlockingQueue<Object> pendingAdds = new LinkedBlockingQueue<>();
  public final LinkedBlockingQueue<Object> pendingRemoves = new LinkedBlockingQueue<>();

  /** Adds the listener; the flag (apply now or queue) makes no difference here. */
  public boolean add(Object listener, boolean immediately) {
    return add(listener);
  }

  /** Removes the listener; the flag (apply now or queue) makes no difference here. */
  public boolean remove(Object listener, boolean immediately) {
    return remove(listener);
  }
}
