/*
 * Static event table for a CallRegistry consumer. Five ProgressState events map to main-thread
 * handlers: export start, progress and finish, and loading start and finish. The synchronous and
 * worker-thread tables are empty. The getters return the shared static maps themselves, so a
 * change made through one affects every reader.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import eventcalls.ActionListener;
import eventcalls.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelCallHandler;

public final class ProgressStateCallRegistry implements CallRegistry {
  public static final TreeMap synchronyCalls = new TreeMap<>();
  public static final TreeMap mainThreadCalls = new TreeMap<>();
  public static final TreeMap workerThreadCalls;
  public static final ToolPanelCallHandler initCall;

  static {
    mainThreadCalls.put("ProgressState.EXPORT_FINISH", new ToolPanelCallHandler(20));
    mainThreadCalls.put("ProgressState.EXPORT_PROGRESS", new ToolPanelCallHandler(21));
    mainThreadCalls.put("ProgressState.EXPORT_START", new ToolPanelCallHandler(22));
    mainThreadCalls.put("ProgressState.LOADING_FINISH", new ToolPanelCallHandler(23));
    mainThreadCalls.put("ProgressState.LOADING_START", new ToolPanelCallHandler(24));
    workerThreadCalls = new TreeMap<>();
    // Handlers differ only by their integer kind; 20 to 25 here do not overlap the kinds used by
    // the other registries shown.
    initCall = new ToolPanelCallHandler(25);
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
