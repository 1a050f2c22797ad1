/*
 * Static call registry for rotation. EditorShowState.TRANSFORMATION runs synchronously as call 15,
 * TransformSettings.ASPECT and ROTATION run on the main thread as calls 16 and 17, and call 18 is
 * the init call. No worker-thread calls are registered. Each getter returns the same shared static
 * TreeMap, ordered by key.
 */
package app.editor2;

import java.util.Map;
import java.util.TreeMap;

import calls.IndexedCall;

import events.ActionListener;
import events.CallRegistry;

public final class RotationCalls
    implements CallRegistry {
  public static final TreeMap<String, ActionListener> synchronyCalls = new TreeMap();
  public static final TreeMap<String, ActionListener> mainThreadCalls = new TreeMap();
  public static final TreeMap<String, ActionListener> workerThreadCalls = new TreeMap();
  public static final IndexedCall initCall = new IndexedCall(18);

  static {
    RotationCalls.synchronyCalls.put("EditorShowState.TRANSFORMATION", new IndexedCall(15));
    RotationCalls.mainThreadCalls.put("TransformSettings.ASPECT", new IndexedCall(16));
    RotationCalls.mainThreadCalls.put("TransformSettings.ROTATION", new IndexedCall(17));
  }

  @Override
  public final ActionListener getInitCall() {
    return RotationCalls.initCall;
  }

  @Override
  public final Map getMainThreadCalls() {
    return RotationCalls.mainThreadCalls;
  }

  @Override
  public final Map getSynchronyCalls() {
    return RotationCalls.synchronyCalls;
  }

  @Override
  public final Map getWorkerThreadCalls() {
    return RotationCalls.workerThreadCalls;
  }
}
