/*
 * Registers the preview operation's response to EditorShowState.PREVIEW_DIRTY. The synchronous map
 * holds OperationCall(0), which flags the container dirty, and OperationCall(1) is the init call
 * that does the same only when that event is in initStates. The main- and worker-thread maps stay
 * empty.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import callbacks.ActionListener;
import callbacks.CallRegistry;

public final class PreviewDirtyCalls implements CallRegistry {

  public final static TreeMap<String, OperationCall> synchronyCalls = new TreeMap<>();
  public final static TreeMap<String, OperationCall> mainThreadCalls = new TreeMap<>();
  public final static TreeMap<String, OperationCall> workerThreadCalls = new TreeMap<>();

  static {
    synchronyCalls.put("EditorShowState.PREVIEW_DIRTY", new OperationCall(0));
  }

  public static final OperationCall initCall = new OperationCall(1);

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
