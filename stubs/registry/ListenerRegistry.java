// Stand-in for the img.ly editor SDK's registry of event callbacks by event name (not served by any registry).
package registry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Callbacks by event name (the null key holds callbacks for every event), guarded by a
 * read-write lock.
 */
public final class ListenerRegistry {
  public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);
  public final Map<String, List> callbacks = new HashMap<>();
}
