/*
 * Holds the static lock, condition and queue head shared by timed entries. Instances chain into a
 * singly linked list through next, and subclasses override release to do their timed work.
 */
package app.lock;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An entry of the timeout queue that {@link app.dynamite.WatchdogThread} (daemon mode) watches:
 * {@link #release()} runs once its time is up. The queue hangs off {@link #pending}, its head
 * marker; all of it is guarded by {@link #lock}.
 */
public class LoaderLock {
    /**
     * The lock is static, so every queue change across all instances goes through one lock.
     * condition belongs to it, so await and signal on condition require holding the lock first.
     */
    public static final ReentrantLock lock = new ReentrantLock();
    public static final Condition condition = lock.newCondition();

    /** Head marker of the queue; null once the watchdog has ended. */
    public static LoaderLock pending;

    /** The next entry, by time. */
    public LoaderLock next;

    /** When this entry's time is up, in {@link System#nanoTime()} terms. */
    public long timeoutAt;

    /** Runs when this entry's time is up; an entry that needs it does its work here. */
    public void release() {
    }
}
