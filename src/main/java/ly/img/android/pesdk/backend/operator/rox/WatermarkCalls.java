/*
 * Maps four watermark setting events to synchronous OperationCall opcodes 14 to 17 on
 * RoxWatermarkOperation, with OperationCall(18) as the init call. Alignment and inset only flag
 * the operation dirty. Size also forces a redraw, and a new image additionally clears the custom
 * position and the ready flag.
 */
package ly.img.android.pesdk.backend.operator.rox;

import java.util.Map;
import java.util.TreeMap;

import callbacks.ActionListener;
import callbacks.CallRegistry;

public final class WatermarkCalls implements CallRegistry {

  public final static TreeMap<String, OperationCall> synchronyCalls = new TreeMap<>();
  public final static TreeMap<String, OperationCall> mainThreadCalls = new TreeMap<>();
  public final static TreeMap<String, OperationCall> workerThreadCalls = new TreeMap<>();

  static {
    synchronyCalls.put("WatermarkSettings.ALIGNMENT", new OperationCall(14));
    synchronyCalls.put("WatermarkSettings.IMAGE", new OperationCall(15));
    synchronyCalls.put("WatermarkSettings.INSET", new OperationCall(16));
    synchronyCalls.put("WatermarkSettings.SIZE", new OperationCall(17));
  }

  /**
   * The init call casts its container, so it throws ClassCastException for anything other than a
   * RoxWatermarkOperation.
   */
  public static final OperationCall initCall = new OperationCall(18);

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
