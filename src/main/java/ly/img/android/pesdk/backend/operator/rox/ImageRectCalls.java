/*
 * Registers event handlers for image-rect updates. A single worker-thread entry maps
 * EditorShowState.IMAGE_RECT to ActionCall(28), and ActionCall(29) serves as the init call, while
 * the synchronous and main-thread maps stay empty.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import events.ActionListener;
import events.CallRegistry;
import panel.ActionCall;

public final class ImageRectCalls implements CallRegistry {

  @Override
  public final Map<String, ActionListener> getSynchronyCalls() {
    // The raw cast returns the static map itself, so every caller shares one instance and sees its
    // changes.
    return (Map) synchronyCalls;
  }

  @Override
  public final Map<String, ActionListener> getMainThreadCalls() {
    return (Map) mainThreadCalls;
  }

  @Override
  public final Map<String, ActionListener> getWorkerThreadCalls() {
    return (Map) workerThreadCalls;
  }

  @Override
  public final ActionListener getInitCall() {
    return initCall;
  }

  public final static TreeMap<String, ActionCall> synchronyCalls = new TreeMap<>();
  public final static TreeMap<String, ActionCall> mainThreadCalls = new TreeMap<>();
  public final static TreeMap<String, ActionCall> workerThreadCalls = new TreeMap<>();

  static {
    workerThreadCalls.put("EditorShowState.IMAGE_RECT", new ActionCall(28));
  }

  public static final ActionCall initCall = new ActionCall(29);
}
