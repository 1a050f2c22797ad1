/*
 * Runs one of two loops picked by the constructor. One is a daemon "Okio Watchdog" that releases
 * entries from LoaderStore. The other is a "GmsDynamite" thread that parks at lowest priority so
 * getSharedClassLoader can read its context class loader.
 */
package app.dynamite;

import app.store.LoaderStore;

import java.util.concurrent.locks.ReentrantLock;

import app.lock.LoaderLock;

public final class WatchdogThread extends Thread {
    public final int mode;

    /** Daemon watchdog thread. */
    public WatchdogThread() {
        super("Okio Watchdog");
        this.mode = 1;
        setDaemon(true);
    }

    /** Loader thread inside the given group. */
    public WatchdogThread(ThreadGroup group) {
        super(group, "GmsDynamite");
        this.mode = 0;
    }

    @Override
    public final void run() {
        switch (mode) {
            // wait() releases this thread's monitor, letting others synchronize on it while it is
            // parked; only an interrupt ends the thread.
            case 0: { // park at lowest priority until interrupted
                android.os.Process.setThreadPriority(19); // PRIORITY_LOWEST
                synchronized (this) {
                    try {
                        //noinspection InfiniteLoopStatement
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException ignored) {
                        return;
                    }
                }
            }
            default: { // timeout loop
                while (true) {
                    try {
                        while (true) {
                            // Under LoaderLock.lock, reaching LoaderLock.pending clears it and
                            // ends the thread. Any other non-null entry is released after
                            // unlocking, so release runs without the lock held. An
                            // InterruptedException just restarts the loop.
                            ReentrantLock lock = LoaderLock.lock;
                            lock.lock();
                            LoaderLock entry;
                            try {
                                entry = LoaderStore.current();
                                if (entry == LoaderLock.pending) {
                                    LoaderLock.pending = null;
                                    return;
                                }
                            } finally {
                                lock.unlock();
                            }
                            if (entry != null) {
                                entry.release();
                            }
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }
}
