/*
 * Static table mapping event names to handlers, which a CallRegistry consumer reads through the
 * four getters. Four ProgressState export and loading events go to main-thread handlers of kinds
 * 11 to 14, with kind 15 as the init call. The synchronous and worker-thread tables stay empty.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import eventcalls.ActionListener;
import eventcalls.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelCallHandler;

public final class ExportLoadingCallRegistry implements CallRegistry {
  public static final TreeMap synchronyCalls = new TreeMap<>();
  public static final TreeMap mainThreadCalls = new TreeMap<>();
  public static final TreeMap workerThreadCalls;
  public static final ToolPanelCallHandler initCall;

  static {
    // TreeMap keeps keys in string order, so iteration is alphabetical whatever the insertion
    // order.
    mainThreadCalls.put("ProgressState.EXPORT_FINISH", new ToolPanelCallHandler(11));
    mainThreadCalls.put("ProgressState.EXPORT_START", new ToolPanelCallHandler(12));
    mainThreadCalls.put("ProgressState.LOADING_FINISH", new ToolPanelCallHandler(13));
    mainThreadCalls.put("ProgressState.LOADING_START", new ToolPanelCallHandler(14));
    workerThreadCalls = new TreeMap<>();
    initCall = new ToolPanelCallHandler(15);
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
