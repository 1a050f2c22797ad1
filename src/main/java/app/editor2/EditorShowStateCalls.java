/*
 * Static call registry for EditorShowState: the EditorShowState.IMAGE_RECT key maps to synchronous
 * call 10, and call 11 is the init call. The main-thread and worker maps stay empty. Each getter
 * returns the same shared static TreeMap, so every instance sees the same entries.
 */
package app.editor2;

import java.util.Map;
import java.util.TreeMap;

import calls.IndexedCall;

import events.ActionListener;
import events.CallRegistry;

public final class EditorShowStateCalls
    implements CallRegistry {
  public static final TreeMap<String, ActionListener> synchronyCalls = new TreeMap();
  public static final TreeMap<String, ActionListener> mainThreadCalls = new TreeMap();
  public static final TreeMap<String, ActionListener> workerThreadCalls = new TreeMap();
  public static final IndexedCall initCall = new IndexedCall(11);

  static {
    EditorShowStateCalls.synchronyCalls.put("EditorShowState.IMAGE_RECT", new IndexedCall(10));
  }

  @Override
  public final ActionListener getInitCall() {
    return EditorShowStateCalls.initCall;
  }

  @Override
  public final Map getMainThreadCalls() {
    return EditorShowStateCalls.mainThreadCalls;
  }

  @Override
  public final Map getSynchronyCalls() {
    return EditorShowStateCalls.synchronyCalls;
  }

  @Override
  public final Map getWorkerThreadCalls() {
    return EditorShowStateCalls.workerThreadCalls;
  }
}
