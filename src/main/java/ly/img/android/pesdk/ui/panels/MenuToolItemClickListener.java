/*
 * Turns a tap on a menu item into an action on the owning MenuToolPanel, chosen by the item's
 * integer type. onItemClick narrows the adapter item to ListCallbacks and passes it to
 * handleMenuItem, which tests the type through a nested if chain and calls the panel, its video
 * state, its trim settings or the background removal settings. Types outside the handled range
 * fall through every test and do nothing.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.BackgroundRemovalSettings;
import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.adapter.AdapterHost;
import ly.img.android.pesdk.ui.adapter.AdapterItem;
import ly.img.android.pesdk.ui.panels.item.ListCallbacks;

public final class MenuToolItemClickListener implements AdapterHost
{
    public final MenuToolPanel panel;

    public MenuToolItemClickListener( MenuToolPanel panel )
    {
        this.panel = panel;
    }

   @Override
   public final void onItemClick(AdapterItem item)
   {
      // The cast throws ClassCastException for any item that does not implement ListCallbacks.
      handleMenuItem((ListCallbacks) item);
   }

   // 0: undo, 1: redo, 2: play/stop, 3: mute toggle, 4: background removal toggle
   public final void handleMenuItem(ListCallbacks item)
   {
      int itemType = item.getItemType();
      MenuToolPanel panel = this.panel;
      // Each level tests one code and nests the rest, so a type such as 7 passes all four
      // inequality tests, fails the final equality test and has no effect.
      if(itemType != 0)
      {
         if(itemType != 1)
         {
            if(itemType != 2)
            {
               if(itemType != 3)
               {
                  if(itemType == 4)
                  {
                     try
                     {
                        ((BackgroundRemovalSettings)panel.getStateHandler().get(BackgroundRemovalSettings.class)).toggleRemoveBackground();
                        // The history entry is only added once the toggle call has returned; if
                        // the settings class cannot be loaded, the catch below skips both steps,
                        // so no entry is recorded.
                        HistoryState s = panel.getHistoryState();
                        s.addHistoryEntry(0, panel.historySettings);
                     }
                     catch(NoClassDefFoundError ignored)
                     {
                        // background removal module is not available
                     }
                  }
               }
               else
               {
                  // Both getTrimSettings reads happen before setMuted, so the new value is the
                  // negation of the current one: muted true becomes false.
                  MenuToolPanel.getTrimSettings(panel).setMuted(!MenuToolPanel.getTrimSettings(panel).isMuted());
               }
            }
            else if(MenuToolPanel.getVideoState(panel).getPlaying())
            {
               // Playing state decides the direction: a playing video is paused, a stopped one is
               // started.
               MenuToolPanel.getVideoState(panel).pause();
            }
            else
            {
               MenuToolPanel.getVideoState(panel).play();
            }
         }
         else
         {
            panel.redo();
         }
      }
      else
      {
         panel.undo();
      }
   }
}
