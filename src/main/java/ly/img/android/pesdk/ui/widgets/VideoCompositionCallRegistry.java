/*
 * Static CallRegistry table for video composition events. Unlike the other registries shown, it
 * mixes handler types. The two composition events go to ToolPanelCallHandler kinds 28 and 29.
 * Presentation time and the init call use StateChangeHandler kinds 0 and 1, which redraw a
 * TrimSlider or replay the events found in the holder.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import eventcalls.ActionListener;
import eventcalls.CallRegistry;
import ly.img.android.pesdk.ui.panels.ToolPanelCallHandler;

public final class VideoCompositionCallRegistry implements CallRegistry {
  public static final TreeMap synchronyCalls = new TreeMap<>();
  public static final TreeMap mainThreadCalls = new TreeMap<>();
  public static final TreeMap workerThreadCalls;
  public static final StateChangeHandler initCall;

  static {
    mainThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new ToolPanelCallHandler(28));
    mainThreadCalls.put("VideoCompositionSettings.VIDEO_START_TIME", new ToolPanelCallHandler(29));
    mainThreadCalls.put("VideoState.PRESENTATION_TIME", new StateChangeHandler(0));
    workerThreadCalls = new TreeMap<>();
    initCall = new StateChangeHandler(1);
  }

  @Override
  public final ActionListener getInitCall() {
    return initCall;
  }

  @Override
  public final Map getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public final Map getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public final Map getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
