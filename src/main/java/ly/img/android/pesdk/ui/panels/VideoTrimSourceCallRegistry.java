/*
 * Static lookup table that binds source, trim and playback events to ToolPanelCallHandler actions
 * for a VideoTrimToolPanel, with actions 1 to 6 on the main thread and action 7 as initCall. Each
 * of those handlers reads this class's synchronyCalls, so dispatching one forces this class's
 * static initializer to have run. synchronyCalls and workerThreadCalls stay empty.
 */
package ly.img.android.pesdk.ui.panels;

import events.ActionListener;
import events.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class VideoTrimSourceCallRegistry implements CallRegistry
{
   public static final TreeMap synchronyCalls = new TreeMap();
   public static final TreeMap mainThreadCalls = new TreeMap();
   public static final TreeMap workerThreadCalls = new TreeMap();
   public static final ToolPanelCallHandler initCall;

   @Override
   public final ActionListener getInitCall()
   {
      return initCall;
   }

   @Override
   public final Map getMainThreadCalls()
   {
      return mainThreadCalls;
   }

   @Override
   public final Map getSynchronyCalls()
   {
      return synchronyCalls;
   }

   @Override
   public final Map getWorkerThreadCalls()
   {
      return workerThreadCalls;
   }

   static
   {
      // Source info zooms the trim slider; the two trim times and the presentation time refresh
      // the time labels.
      mainThreadCalls.put("LoadState.SOURCE_INFO", new ToolPanelCallHandler(1));
      mainThreadCalls.put("TrimSettings.END_TIME", new ToolPanelCallHandler(2));
      mainThreadCalls.put("TrimSettings.START_TIME", new ToolPanelCallHandler(3));
      mainThreadCalls.put("VideoState.PRESENTATION_TIME", new ToolPanelCallHandler(4));
      // Start and stop both re-sync the toggle button with the playing state.
      mainThreadCalls.put("VideoState.VIDEO_START", new ToolPanelCallHandler(5));
      mainThreadCalls.put("VideoState.VIDEO_STOP", new ToolPanelCallHandler(6));
      // Action 7 replays those effects on setup, posting VideoTrimToggleTask for events already
      // present in initStates.
      initCall = new ToolPanelCallHandler(7);
   }
}
