/*
 * Static lookup table that binds dotted state-event names to listener objects for a menu tool
 * panel. The CallRegistry getters return the same static maps to every instance, so entries are
 * shared across instances. The static initializer fills only mainThreadCalls, with ten keys, and
 * sets initCall; synchronyCalls and workerThreadCalls stay empty. TreeMap keeps the keys in sorted
 * string order.
 */
package ly.img.android.pesdk.ui.panels;

import callbacks.PanelActions;
import app.editor.EditorActionDispatcher;
import callbacks.ActionListener;
import callbacks.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class MenuToolPanelCallRegistry implements CallRegistry
{
   /**
    * Built once per class load with the argument 2; the field is public and final.
    */
   public static final PanelActions listenerHolder = new PanelActions(2);
   public static final TreeMap synchronyCalls = new TreeMap();
   public static final TreeMap mainThreadCalls = new TreeMap();
   public static final TreeMap workerThreadCalls = new TreeMap();
   /**
    * Blank final, assigned at the end of the static initializer, so getInitCall returns null only
    * if called before class initialisation completes, which the JVM prevents.
    */
   public static final EditorActionDispatcher initCall;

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
      // Values mix EditorActionDispatcher and PanelCallback instances, each built with its own
      // integer code; callers see them only through the raw Map.
      mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", new EditorActionDispatcher(27));
      mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", new EditorActionDispatcher(28));
      mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", new EditorActionDispatcher(29));
      mainThreadCalls.put("HistoryState.HISTORY_CREATED", new PanelCallback(0));
      mainThreadCalls.put("HistoryState.REDO", new PanelCallback(1));
      mainThreadCalls.put("HistoryState.UNDO", new PanelCallback(2));
      mainThreadCalls.put("TrimSettings.MUTE_STATE", new PanelCallback(3));
      mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new PanelCallback(4));
      mainThreadCalls.put("VideoState.VIDEO_START", new PanelCallback(5));
      // VIDEO_STOP maps to an EditorActionDispatcher while VIDEO_START maps to a PanelCallback, so
      // the two playback events are handled by different listener types.
      mainThreadCalls.put("VideoState.VIDEO_STOP", new EditorActionDispatcher(25));
      initCall = new EditorActionDispatcher(26);
   }
}
