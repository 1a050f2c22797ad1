/*
 * Main-thread task that updates a MenuToolPanel according to an action code fixed at construction.
 * Codes 0 and 1 set or clear the panel's keepItem flag and, only when the flag actually changes,
 * refresh the tool item's filter and reset the list adapter's item states with a pending scroll.
 * Any other code asks the panel to refresh its item states.
 */
package ly.img.android.pesdk.ui.panels;

import datasource.PanelController;
import ly.img.android.pesdk.ui.adapter.AdapterBase;
import ly.img.android.pesdk.utils.MainThreadTask;

public final class MenuToolPanelTask extends MainThreadTask
{
    public final int action;
    public final MenuToolPanel panel;

    public MenuToolPanelTask( MenuToolPanel panel, int action )
    {
        this.action = action;
        this.panel = panel;
    }

    @Override
   public final void run()
   {
      int action = this.action;
      MenuToolPanel panel = this.panel;
      switch (action) {
         case 0:
             // Runs only on a change from false to true, so posting action 0 twice in a row
             // refreshes once.
             if (!panel.keepItem)
             {
                 panel.keepItem = true;
                 PanelController controller = panel.toolItem;
                 // The adapter reset is nested inside the controller check, so with no toolItem
                 // the flag still flips but neither the filter nor the adapter is touched.
                 if (controller != null)
                 {
                     controller.refreshFilter();
                     AdapterBase adapter = panel.listAdapter;
                     if (adapter != null)
                     {
                         adapter.resetItemStates();
                         // Flagged after the reset so the adapter scrolls once the new item states
                         // are in place.
                         adapter.pendingScroll = true;
                     }
                 }
             }
             break;
          case 1:
             // Mirror of action 0: only a change from true to false triggers the refresh.
             if (panel.keepItem)
             {
                panel.keepItem = false;
                PanelController controller = panel.toolItem;
                if (controller != null)
                {
                    controller.refreshFilter();
                    AdapterBase adapter = panel.listAdapter;
                    if (adapter != null)
                    {
                        adapter.resetItemStates();
                        adapter.pendingScroll = true;
                    }
                }
             }
             break;
          // Every code other than 0 and 1 lands here, including negative ones.
          default:
              panel.refreshItemStates();
             break;
      }
   }
}
