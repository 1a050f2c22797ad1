/*
 * Wires video composition events to OperationCall opcodes handled by RoxVideoCompositionOperation.
 * Eight events run synchronously and three run on the worker thread, and OperationCall(4) is the
 * init call that resets decoders when the source is among initStates. EditorSaveState.EXPORT_DONE
 * appears in both maps: opcode 5 updates audio at once, and opcode 13 schedules defaultCall after
 * a delay.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import callbacks.ActionListener;
import callbacks.CallRegistry;
import callbacks.PanelActions;

public final class VideoCalls implements CallRegistry {

  /**
   * This shared PanelActions(1) instance is what opcode 13 passes to delayUpdate.
   */
  public final static PanelActions defaultCall = new PanelActions(1);

  public final static TreeMap<String, OperationCall> synchronyCalls = new TreeMap<>();
  public final static TreeMap<String, OperationCall> mainThreadCalls = new TreeMap<>();
  public final static TreeMap<String, OperationCall> workerThreadCalls = new TreeMap<>();

  static {
    synchronyCalls.put("EditorSaveState.EXPORT_DONE", new OperationCall(5));
    synchronyCalls.put("EditorSaveState.EXPORT_START", new OperationCall(6));
    synchronyCalls.put("LoadSettings.SOURCE", new OperationCall(7));
    synchronyCalls.put("VideoState.REQUEST_NEXT_FRAME", new OperationCall(8));
    synchronyCalls.put("VideoState.SEEK_START", new OperationCall(9));
    synchronyCalls.put("VideoState.SEEK_STOP", new OperationCall(10));
    synchronyCalls.put("VideoState.VIDEO_START", new OperationCall(11));
    synchronyCalls.put("VideoState.VIDEO_STOP", new OperationCall(12));
  }

  static {
    // On the worker thread, opcode 2 handles resume, and opcode 3 restarts playback from position
    // 0 when the video list changes.
    workerThreadCalls.put("EditorSaveState.EXPORT_DONE", new OperationCall(13));
    workerThreadCalls.put("EditorShowState.RESUME", new OperationCall(2));
    workerThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new OperationCall(3));
  }

  public static final OperationCall initCall = new OperationCall(4);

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
