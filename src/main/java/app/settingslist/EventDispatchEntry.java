/*
 * Holds, for one event name, the observers to notify on each thread, plus the flags and runnables
 * that batch deferred notifications. StateHolder.dispatchEvent runs the synchrony list inline,
 * then sets a pending flag with compareAndSet and schedules one of the four flush runnables. Each
 * runnable calls dispatchSynchronyCalls or dispatchWorkerCalls, which clear that flag first and
 * then invoke the matching listener of each registered holder whose instance is still present. The
 * boolean b is passed on unchanged to every listener and also decides which pending flag gets
 * cleared.
 */
package app.settingslist;

import java.util.concurrent.atomic.AtomicBoolean;

import collections.EglContextList;
import callbacks.ActionListener;
import kotlin.jvm.internal.Intrinsics;

public final class EventDispatchEntry {
    public final String event;
    public final EglContextList synchronyCalls;
    public final EglContextList mainThreadCalls;
    public final EglContextList workerThreadCalls;
    /**
     * Each flag is set by dispatchEvent before a flush is scheduled and cleared when that flush
     * starts. If several events arrive before the flush runs, the flush is scheduled only once.
     */
    public final AtomicBoolean synchronyPending;
    public final AtomicBoolean mainThreadPending;
    public final AtomicBoolean workerPending;
    public final AtomicBoolean workerMainPending;
    public final MainThreadEventRunnable syncFlush;
    public final MainThreadEventRunnable mainFlush;
    public final WorkerEventRunnable workerFlush;
    public final WorkerEventRunnable mainWorkerFlush;

    public EventDispatchEntry(String event) {
        Intrinsics.checkNotNullParameter(event, "event");
        this.event = event;
        this.synchronyCalls = new EglContextList(14);
        this.mainThreadCalls = new EglContextList(14);
        this.workerThreadCalls = new EglContextList(14);
        this.synchronyPending = new AtomicBoolean(false);
        this.mainThreadPending = new AtomicBoolean(false);
        this.workerPending = new AtomicBoolean(false);
        this.workerMainPending = new AtomicBoolean(false);
        // For the main-thread runnables, index 0 passes false and other indices pass true; for the
        // worker runnables, index 0 passes true. So syncFlush and workerFlush handle b false,
        // while mainFlush and mainWorkerFlush handle b true.
        this.syncFlush = new MainThreadEventRunnable(this, 0);
        this.mainFlush = new MainThreadEventRunnable(this, 1);
        this.workerFlush = new WorkerEventRunnable(this, 1);
        this.mainWorkerFlush = new WorkerEventRunnable(this, 0);
    }

    public final void dispatchSynchronyCalls(boolean b) {
        if (b) {
            // The flag is cleared before iterating, so an event fired while this flush runs can
            // schedule another flush instead of being absorbed by this one.
            this.mainThreadPending.set(false);
        } else {
            this.synchronyPending.set(false);
        }
        EglContextList list = this.mainThreadCalls;
        // When beginIteration returns false, no listener is called. Otherwise the finally block
        // pairs it with endIteration, even if a listener throws.
        if (list.beginIteration()) {
            int i = 0;
            try {
                while (true) {
                    int index = i + 1;
                    // A null from getOrNull ends the walk; i advances only past non-null holders.
                    ObservedSettingsHolder holder = (ObservedSettingsHolder) list.getOrNull(i);
                    if (holder == null) {
                        break;
                    }
                    i = index;
                    String eventName = this.event;
                    Intrinsics.checkNotNullParameter(eventName, "event");
                    // Main-thread listeners come from the holder's states map; a holder without an
                    // entry for this event is skipped.
                    ActionListener listener = (ActionListener) holder.states.get(eventName);
                    if (listener == null) {
                        continue;
                    }
                    Object target = holder.getInstance();
                    // A holder whose instance is gone is skipped, not removed.
                    if (target != null) {
                        listener.onEvent(holder, target, b);
                    }
                }
            } finally {
                list.endIteration();
            }
        }
    }

    public final void dispatchWorkerCalls(boolean b) {
        if (b) {
            this.workerMainPending.set(false);
        } else {
            this.workerPending.set(false);
        }
        EglContextList list = this.workerThreadCalls;
        if (list.beginIteration()) {
            int i = 0;
            try {
                while (true) {
                    int index = i + 1;
                    ObservedSettingsHolder holder = (ObservedSettingsHolder) list.getOrNull(i);
                    if (holder == null) {
                        break;
                    }
                    i = index;
                    String eventName = this.event;
                    Intrinsics.checkNotNullParameter(eventName, "event");
                    // Worker listeners come from the holder's handlers map rather than its states
                    // map; otherwise the walk matches dispatchSynchronyCalls.
                    ActionListener listener = (ActionListener) holder.handlers.get(eventName);
                    if (listener == null) {
                        continue;
                    }
                    Object target = holder.getInstance();
                    if (target != null) {
                        listener.onEvent(holder, target, b);
                    }
                }
            } finally {
                list.endIteration();
            }
        }
    }
}
