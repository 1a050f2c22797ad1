/*
 * Maps five layer-list, history, canvas-mode and transform events to ActionCall opcodes that run
 * synchronously, with ActionCall(27) as the init call, while the main- and worker-thread maps stay
 * empty. The getters hand out the static maps through raw casts, so all instances share the same
 * maps.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import events.ActionListener;
import events.CallRegistry;
import panel.ActionCall;

public final class LayerListCalls implements CallRegistry {

  /**
   * TreeMap keeps its keys sorted, so iteration follows event-name order, not insertion order.
   */
  public final static TreeMap<String, ActionCall> synchronyCalls = new TreeMap<>();
  public final static TreeMap<String, ActionCall> mainThreadCalls = new TreeMap<>();
  public final static TreeMap<String, ActionCall> workerThreadCalls = new TreeMap<>();

  static {
    synchronyCalls.put("EditorShowState.CANVAS_MODE", new ActionCall(22));
    // HISTORY_CREATED and LAYER_LIST are registered with the same opcode, 24, in separate
    // ActionCall instances.
    synchronyCalls.put("HistoryState.HISTORY_CREATED", new ActionCall(24));
    synchronyCalls.put("LayerListSettings.LAYER_LIST", new ActionCall(24));
    synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", new ActionCall(25));
    synchronyCalls.put("TransformSettings.TRANSFORMATION", new ActionCall(26));
  }

  public static final ActionCall initCall = new ActionCall(27);

  @Override
  public final Map<String, ActionListener> getSynchronyCalls() {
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
}
