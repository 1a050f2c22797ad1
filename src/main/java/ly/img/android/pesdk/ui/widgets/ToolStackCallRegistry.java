/*
 * Static CallRegistry table with a single main-thread entry: UiStateMenu.TOOL_STACK_CHANGED maps
 * to a handler of kind 26, with an init handler of kind 27. The synchronous and worker-thread
 * tables are empty. Every getter returns the same static objects, so all instances behave
 * identically.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import eventcalls.ActionListener;
import eventcalls.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelCallHandler;

public final class ToolStackCallRegistry implements CallRegistry {
  public static final TreeMap synchronyCalls = new TreeMap<>();
  public static final TreeMap mainThreadCalls = new TreeMap<>();
  public static final TreeMap workerThreadCalls;
  public static final ToolPanelCallHandler initCall;

  static {
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new ToolPanelCallHandler(26));
    workerThreadCalls = new TreeMap<>();
    initCall = new ToolPanelCallHandler(27);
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
