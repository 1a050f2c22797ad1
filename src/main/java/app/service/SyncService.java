/*
 * Holds the settings and shared state for a background sync. The state is atomic and starts at
 * IDLE, the counter is atomic and starts at 0, and sync work runs on a single-thread executor.
 * requestSync queues a DispatchTask, and checkNotStopped rejects use once the state reaches
 * STOPPED.
 */
package app.service;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import app.clock.Clock;
import app.sync.SyncTracker;

public final class SyncService {
    public final SyncOptions options;
    public final Clock client;
    public final SyncStore store;
    public final SyncTracker tracker;
    public final List<String> items;
    public final long initialDelay;
    public final long maxDelay;
    public final long pollInterval;
    public final long timeout;
    /**
     * Starts at SyncState.IDLE. checkNotStopped and requestSync both read it before acting.
     */
    public final AtomicReference state;
    public final AtomicLong counter;
    public final ExecutorService executor;

    public SyncService(SyncOptions options, Clock client, SyncStore store, SyncTracker tracker, List items, long initialDelay, long maxDelay, long pollInterval, long timeout) {
        this.options = options;
        this.client = client;
        this.store = store;
        this.tracker = tracker;
        this.items = items;
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.pollInterval = pollInterval;
        this.timeout = timeout;
        this.state = new AtomicReference(SyncState.IDLE);
        this.counter = new AtomicLong(0);
        // A single worker thread runs submitted tasks one at a time, in the order they were
        // submitted.
        this.executor = Executors.newSingleThreadExecutor(SyncThreadFactory.FACTORY);
    }

    public final void checkNotStopped() {
        if (this.state.get() == SyncState.STOPPED) {
            throw new IllegalStateException("Service already shutdown");
        }
    }

    /**
     * Does nothing while a sync is already SYNCING; otherwise it queues a new DispatchTask (kind 0) that
     * starts from 0.
     */
    public final void requestSync() {
        // A stopped service throws IllegalStateException instead of ignoring the request.
        checkNotStopped();
        if (this.state.get() != SyncState.SYNCING) {
            DispatchTask runnable = new DispatchTask(this, 0);
            executor.submit(runnable);
        }
    }
}
