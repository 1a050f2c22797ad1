/*
 * Main-thread task that flushes one EventDispatchEntry's main-thread listeners. The index given at
 * construction fixes the flag: 0 dispatches with false, and any other value dispatches with true.
 */
package app.settingslist;

import ly.img.android.pesdk.utils.MainThreadTask;

public final class MainThreadEventRunnable extends MainThreadTask {
    public final int index;
    public final EventDispatchEntry target;

    public MainThreadEventRunnable(EventDispatchEntry target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                boolean flag = false;
                EventDispatchEntry entry = this.target;
                entry.dispatchSynchronyCalls(flag);
                break;
            // Any index other than 0, such as 1 for mainFlush, dispatches with true.
            default:
                EventDispatchEntry otherEntry = this.target;
                otherEntry.dispatchSynchronyCalls(true);
                break;
        }
    }
}
