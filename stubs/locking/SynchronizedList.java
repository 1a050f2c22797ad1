// Stand-in for the img.ly editor SDK's lock-guarded list (not served by any registry).
package locking;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/** A list whose readers hold its lock while they iterate (LockedListIterator releases it at the end). */
public class SynchronizedList {
  public final ArrayList<Object> items = new ArrayList<>();
  public final ReentrantLock lock = new ReentrantLock();
}
