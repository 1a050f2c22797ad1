/*
 * Static lookup table that binds state-event names to PanelCallback listeners for a video
 * composition trim panel, shared by every instance through the CallRegistry getters. The static
 * initializer fills synchronyCalls with four entries, mainThreadCalls with ten and sets initCall;
 * workerThreadCalls stays empty. TrimSettings.END_TIME and TrimSettings.START_TIME appear in both
 * filled maps, so one such event reaches a synchronous and a main-thread listener. Codes 6 to 20
 * are each used once.
 */
package ly.img.android.pesdk.ui.panels;

import callbacks.PanelActions;
import callbacks.ActionListener;
import callbacks.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class VideoCompositionTrimCallRegistry implements CallRegistry
{
   /**
    * Built once per class load with the argument 3.
    */
   public static final PanelActions listenerHolder = new PanelActions(3);
   public static final TreeMap synchronyCalls = new TreeMap();
   public static final TreeMap mainThreadCalls = new TreeMap();
   public static final TreeMap workerThreadCalls = new TreeMap();
   public static final PanelCallback initCall;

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
      // This is the only registry among these files that puts entries into synchronyCalls.
      synchronyCalls.put("TrimSettings.END_TIME", new PanelCallback(12));
      synchronyCalls.put("TrimSettings.START_TIME", new PanelCallback(13));
      synchronyCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new PanelCallback(14));
      synchronyCalls.put("VideoCompositionSettings.VIDEO_START_TIME", new PanelCallback(15));
      mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelCallback(16));
      mainThreadCalls.put("HistoryState.REDO", new PanelCallback(17));
      mainThreadCalls.put("HistoryState.UNDO", new PanelCallback(18));
      mainThreadCalls.put("TrimSettings.END_TIME", new PanelCallback(19));
      mainThreadCalls.put("TrimSettings.MUTE_STATE", new PanelCallback(20));
      // Codes are not in key order: lookup is by key, and the jump from 20 to 6 continues the
      // sequence started by the init call.
      mainThreadCalls.put("TrimSettings.START_TIME", new PanelCallback(6));
      mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new PanelCallback(7));
      mainThreadCalls.put("VideoState.PRESENTATION_TIME", new PanelCallback(8));
      mainThreadCalls.put("VideoState.VIDEO_START", new PanelCallback(9));
      mainThreadCalls.put("VideoState.VIDEO_STOP", new PanelCallback(10));
      initCall = new PanelCallback(11);
   }
}
