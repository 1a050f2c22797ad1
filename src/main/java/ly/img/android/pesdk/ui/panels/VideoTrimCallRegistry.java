/*
 * Static lookup table for a video trim panel: nine main-thread entries map history, trim and
 * playback events to PanelCallback codes 21 to 29, and initCall is a ToolPanelCallHandler. The
 * getters return the same static maps to every instance; synchronyCalls and workerThreadCalls stay
 * empty.
 */
package ly.img.android.pesdk.ui.panels;

import events.ActionListener;
import events.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class VideoTrimCallRegistry implements CallRegistry
{
   public static final TreeMap synchronyCalls = new TreeMap();
   public static final TreeMap mainThreadCalls = new TreeMap();
   public static final TreeMap workerThreadCalls = new TreeMap();
   /**
    * Typed as ToolPanelCallHandler, narrower than the ActionListener the getter returns.
    */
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
      mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelCallback(21));
      mainThreadCalls.put("HistoryState.REDO", new PanelCallback(22));
      mainThreadCalls.put("HistoryState.UNDO", new PanelCallback(23));
      mainThreadCalls.put("TrimSettings.END_TIME", new PanelCallback(24));
      mainThreadCalls.put("TrimSettings.MUTE_STATE", new PanelCallback(25));
      mainThreadCalls.put("TrimSettings.START_TIME", new PanelCallback(26));
      mainThreadCalls.put("VideoState.PRESENTATION_TIME", new PanelCallback(27));
      mainThreadCalls.put("VideoState.VIDEO_START", new PanelCallback(28));
      mainThreadCalls.put("VideoState.VIDEO_STOP", new PanelCallback(29));
      // Action 0 casts its target to VideoCompositionTrimToolPanel and posts runnables for the
      // history, mute, playback and time events found in initStates.
      initCall = new ToolPanelCallHandler(0);
   }
}
