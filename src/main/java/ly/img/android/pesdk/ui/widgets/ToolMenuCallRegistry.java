/*
 * Static CallRegistry table for tool menu changes. Entering a tool, leaving it, and leaving with
 * revert each map to their own main-thread handler, kinds 16 to 18, with a separate init handler
 * of kind 19. The synchronous and worker-thread tables are empty. The getters return the shared
 * static maps directly, so all instances and callers share them.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import eventcalls.ActionListener;
import eventcalls.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelCallHandler;

public final class ToolMenuCallRegistry implements CallRegistry {
  public static final TreeMap synchronyCalls = new TreeMap<>();
  public static final TreeMap mainThreadCalls = new TreeMap<>();
  public static final TreeMap workerThreadCalls;
  public static final ToolPanelCallHandler initCall;

  static {
    mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new ToolPanelCallHandler(16));
    mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new ToolPanelCallHandler(17));
    mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new ToolPanelCallHandler(18));
    workerThreadCalls = new TreeMap<>();
    initCall = new ToolPanelCallHandler(19);
  }

  @Override
  public final ActionListener getInitCall() {
    return initCall;
  }

  @Override
  public final Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public final Map getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public final Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
