/*
 * Registers three tool-menu event handlers in the main-thread table and adds nothing to the
 * worker-thread or synchrony tables. The CallRegistry getters hand back these static maps, so
 * every instance shares them. initCall and sharedCall are separate objects.
 */
package app.ui.toolbar;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.ui.widgets.StateChangeHandler;

import callbacks.PanelActions;
import callbacks.ActionListener;
import callbacks.CallRegistry;

/**
 * Maps event names to the handlers called on the main thread, and provides the init call.
 */
public final class CancelButtonState implements CallRegistry {
    public static final TreeMap synchronyCalls = new TreeMap<>();
    public static final TreeMap mainThreadCalls = new TreeMap<>();
    public static final TreeMap workerThreadCalls = new TreeMap<>();

    public static final StateChangeHandler initCall = new StateChangeHandler(15);

    static {
        // This block must follow the map declarations, because using mainThreadCalls before its
        // declaration is a compile error.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new StateChangeHandler(12));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new StateChangeHandler(13));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new StateChangeHandler(14));
    }

    public static final PanelActions sharedCall = new PanelActions(6);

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
