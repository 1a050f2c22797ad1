/*
 * Registers four load and tool-menu event handlers in the main-thread table and leaves the
 * worker-thread and synchrony tables empty. The three CallRegistry getters return these shared
 * static maps themselves, so every instance sees the same entries. ButtonStateRunnable hands
 * sharedCall to delayUpdate.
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
public final class AcceptButtonState implements CallRegistry {
    public static final TreeMap synchronyCalls = new TreeMap<>();
    public static final TreeMap mainThreadCalls = new TreeMap<>();
    public static final TreeMap workerThreadCalls = new TreeMap<>();

    public static final StateChangeHandler initCall = new StateChangeHandler(6);

    static {
        // TreeMap keeps keys sorted, so iteration yields LoadState.SOURCE_INFO, then ENTER_TOOL,
        // LEAVE_AND_REVERT_TOOL and LEAVE_TOOL. Putting an existing key replaces its handler.
        mainThreadCalls.put("LoadState.SOURCE_INFO", new StateChangeHandler(2));
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new StateChangeHandler(3));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new StateChangeHandler(4));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new StateChangeHandler(5));
    }

    public static final PanelActions sharedCall = new PanelActions(4);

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
