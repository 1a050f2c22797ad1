/*
 * Registers synchronous handlers for ProgressState.EXPORT_START and TransformSettings.ASPECT as
 * ActionCall opcodes 19 and 20, with ActionCall(21) as the init call; the main- and worker-thread
 * maps stay empty.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import events.ActionListener;
import events.CallRegistry;
import panel.ActionCall;

public final class TransformProgressCalls implements CallRegistry {

  public final static TreeMap<String, ActionCall> synchronyCalls = new TreeMap<>();
  public final static TreeMap<String, ActionCall> mainThreadCalls = new TreeMap<>();
  public final static TreeMap<String, ActionCall> workerThreadCalls = new TreeMap<>();

  static {
    // The static block must stay below the map fields, since static initializers run in textual
    // order and the maps must exist before put is called.
    synchronyCalls.put("ProgressState.EXPORT_START", new ActionCall(19));
    synchronyCalls.put("TransformSettings.ASPECT", new ActionCall(20));
  }

  public static final ActionCall initCall = new ActionCall(21);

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
