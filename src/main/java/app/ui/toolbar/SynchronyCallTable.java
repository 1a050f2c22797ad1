/*
 * Has the same registry shape as the other toolbar tables: four handlers keyed by load and
 * tool-menu event names go in the main-thread map, while the synchrony and worker-thread maps stay
 * empty. Unlike the others, it has no sharedCall.
 */
package app.ui.toolbar;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.ui.widgets.StateChangeHandler;

import callbacks.ActionListener;
import callbacks.CallRegistry;

/**
 * Maps event names to the handlers called on the main thread, and provides the init call.
 */
public final class SynchronyCallTable implements CallRegistry {
    public static final TreeMap synchronyCalls = new TreeMap<>();
    public static final TreeMap mainThreadCalls = new TreeMap<>();
    public static final TreeMap workerThreadCalls = new TreeMap<>();

    public static final StateChangeHandler initCall = new StateChangeHandler(11);


    static {
        // Lookups need the exact event string, because TreeMap compares keys as strings. A
        // misspelled name finds no handler.
        mainThreadCalls.put("LoadState.SOURCE_INFO", new StateChangeHandler(7));
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new StateChangeHandler(8));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new StateChangeHandler(9));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new StateChangeHandler(10));
    }


    @Override
    public Map getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public Map getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public ActionListener getInitCall() {
        return initCall;
    }
}
