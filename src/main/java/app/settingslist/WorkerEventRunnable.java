/*
 * Shared task that flushes one EventDispatchEntry's worker listeners. Index 0 dispatches with true
 * and any other value with false, the reverse of MainThreadEventRunnable.
 */
package app.settingslist;

import ly.img.android.pesdk.utils.SharedTask;

public final class WorkerEventRunnable extends SharedTask {
    public final int index;
    public final EventDispatchEntry target;

    public WorkerEventRunnable(EventDispatchEntry target, int index) {
        // Both worker runnables of an entry carry the same task name.
        super("callWorkerEventsFromMainThread", 0);
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                EventDispatchEntry entry = this.target;
                entry.dispatchWorkerCalls(true);
                break;
            default:
                boolean flag = false;
                EventDispatchEntry otherEntry = this.target;
                otherEntry.dispatchWorkerCalls(flag);
                break;
        }
    }
}
