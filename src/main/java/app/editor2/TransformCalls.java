/*
 * Static call registry for transforms. TransformSettings.HORIZONTAL_FLIP maps to synchronous call
 * 12, EditorShowState.TRANSFORMATION to main-thread call 13, and call 14 is the init call.
 * RotationCalls runs that same TRANSFORMATION key synchronously. Each getter returns the same
 * shared static TreeMap.
 */
package app.editor2;

import java.util.Map;
import java.util.TreeMap;

import calls.IndexedCall;

import events.ActionListener;
import events.CallRegistry;

public final class TransformCalls
    implements CallRegistry {
  public static final TreeMap<String, ActionListener> synchronyCalls = new TreeMap();
  public static final TreeMap<String, ActionListener> mainThreadCalls = new TreeMap();
  public static final TreeMap<String, ActionListener> workerThreadCalls = new TreeMap();
  public static final IndexedCall initCall = new IndexedCall(14);

  static {
    TransformCalls.synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", new IndexedCall(12));
    TransformCalls.mainThreadCalls.put("EditorShowState.TRANSFORMATION", new IndexedCall(13));
  }

  @Override
  public final ActionListener getInitCall() {
    return TransformCalls.initCall;
  }

  @Override
  public final Map getMainThreadCalls() {
    return TransformCalls.mainThreadCalls;
  }

  @Override
  public final Map getSynchronyCalls() {
    return TransformCalls.synchronyCalls;
  }

  @Override
  public final Map getWorkerThreadCalls() {
    return TransformCalls.workerThreadCalls;
  }
}
