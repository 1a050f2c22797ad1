/*
 * Main-thread task posted by ToolPanelCallHandler action 7 to update a VideoTrimToolPanel: code 0
 * syncs the toggle button with playback, any other code refreshes the time labels.
 */
package ly.img.android.pesdk.ui.panels;

import android.widget.ToggleButton;

import ly.img.android.pesdk.utils.MainThreadTask;

public final class VideoTrimToggleTask extends MainThreadTask
{
    public final int action;
    public final VideoTrimToolPanel panel;

    public VideoTrimToggleTask(VideoTrimToolPanel panel, int action )
    {
        this.action = action;
        this.panel = panel;
    }

    @Override
   public final void run()
   {
      int action = this.action;
      VideoTrimToolPanel panel = this.panel;
      switch (action) {
         case 0:
             ToggleButton button = panel.trimToggleButton;
             if (button != null)
             {
                 // Checked means not playing; nothing happens while the panel has no button.
                 button.setChecked(!panel.videoState.getPlaying());
             }
             break;
          default:
              panel.updateTimeLabels();
             break;
      }
   }
}
