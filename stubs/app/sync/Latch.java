// Stand-in for the img.ly editor SDK's open/closed latch (not served by any registry).
package app.sync;

/**
 * A flag that threads wait on through {@link #lock}: {@link #open(boolean)} sets it and wakes the
 * waiters, {@link #setDone(boolean)} only sets it.
 */
public final class Latch {
  public final Object lock = new Object();
  public volatile boolean done;

  public Latch(boolean done) {
    this.done = done;
  }

  public void setDone(boolean done) {
    synchronized (lock) {
      this.done = done;
    }
  }

  public void open(boolean done) {
    synchronized (lock) {
      this.done = done;
      lock.notifyAll();
    }
  }

  /** Same as {@link #open(boolean)}; lets Kotlin code set the latch as {@code latch(value)}. */
  public void invoke(boolean done) {
    open(done);
  }
}
