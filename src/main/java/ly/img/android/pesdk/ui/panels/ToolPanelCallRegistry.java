/*
 * Supplies tool panels' event tables as static maps keyed by event name, shared by every instance:
 * only the main-thread table has an entry, while the synchronous and worker tables stay empty.
 * getInitCall returns one dispatcher built with 24.
 */
package ly.img.android.pesdk.ui.panels;

import java.util.Map;
import java.util.TreeMap;

import callbacks.ActionListener;
import callbacks.CallRegistry;

import app.editor.EditorActionDispatcher;

public final class ToolPanelCallRegistry implements CallRegistry {
  public static final TreeMap<String, ActionListener> synchronyCalls = new TreeMap<>();
  public static final TreeMap<String, ActionListener> mainThreadCalls = new TreeMap<>();
  public static final TreeMap<String, ActionListener> workerThreadCalls = new TreeMap<>();
  public static final EditorActionDispatcher initCall = new EditorActionDispatcher(24);

  static {
    // An event named "ColorPipetteState.COLOR" is dispatched on the main thread to the dispatcher
    // built with 23.
    mainThreadCalls.put("ColorPipetteState.COLOR", new EditorActionDispatcher(23));
  }

  @Override
  public final Map<String, ActionListener> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public final Map<String, ActionListener> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public final Map<String, ActionListener> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  public final ActionListener getInitCall() {
    return initCall;
  }
}
