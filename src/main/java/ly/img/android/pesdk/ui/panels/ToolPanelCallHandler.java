/*
 * One listener class whose action code, fixed at construction, selects among handlers for several
 * views: trim tool panels, color view holders, the editor root view, the title bar, the progress
 * view, the tool container and the trim slider. handleCall casts the event to
 * ObservedSettingsHolder and the target object to the type its action expects, so the code given
 * to a registry must match the object registered with it or the cast fails. Actions 0, 7, 10, 15,
 * 19, 25 and 27 inspect the holder's initStates and post runnables to the main thread for each
 * matching group of event names; the other actions call an update method on the target directly.
 */
package ly.img.android.pesdk.ui.panels;

import android.widget.ToggleButton;

import java.util.HashSet;
import java.util.TreeMap;

import colorpipette.ColorViewHolderCallRegistry;
import colorpipette.ColorViewHolderRunnable;
import app.editor2.ColorPipetteRunnable;
import events.ActionListener;
import events.EventSource;
import app.media.render.TaskRunnable;
import app.settingslist.ObservedSettingsHolder;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.viewholder.ColorViewHolder;
import ly.img.android.pesdk.ui.widgets.EditorRootView;
import ly.img.android.pesdk.ui.widgets.EnabledStateRunnable;
import ly.img.android.pesdk.ui.widgets.ExportLoadingCallRegistry;
import ly.img.android.pesdk.ui.widgets.ImgLyTitleBar;
import ly.img.android.pesdk.ui.widgets.ProgressStateCallRegistry;
import ly.img.android.pesdk.ui.widgets.ProgressView;
import ly.img.android.pesdk.ui.widgets.ProgressViewUpdateRunnable;
import ly.img.android.pesdk.ui.widgets.TitleBarActionRunnable;
import ly.img.android.pesdk.ui.widgets.ToolContainer;
import ly.img.android.pesdk.ui.widgets.ToolMenuCallRegistry;
import ly.img.android.pesdk.ui.widgets.ToolStackCallRegistry;
import ly.img.android.pesdk.ui.widgets.TrimSlider;
import ly.img.android.pesdk.ui.widgets.VideoCompositionCallRegistry;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ToolPanelCallHandler implements ActionListener
{
    public final int action;

    public ToolPanelCallHandler( int action )
    {
        this.action = action;
    }

   // Most branches read their registry's map first so that registry is initialised.
   @Override
   public final void handleCall(EventSource event, Object object, boolean sync)
   {
       switch (this.action)
       {
           case 0:
           {
               // Two independent checks: a history, mute or playback event posts
               // ColorPipetteRunnable with code 9, and a presentation or trim time event posts
               // TaskRunnable with code 8, so one call can post both.
               VideoCompositionTrimToolPanel panel = (VideoCompositionTrimToolPanel) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               if (source.initStates.contains("HistoryState.UNDO") || source.initStates.contains("HistoryState.REDO") || source.initStates.contains("HistoryState.HISTORY_CREATED") || source.initStates.contains("TrimSettings.MUTE_STATE") || source.initStates.contains("VideoState.VIDEO_START") || source.initStates.contains("VideoState.VIDEO_STOP"))
               {
                   ThreadUtils.runOnMainThread( new ColorPipetteRunnable(panel, source, 9) );
               }
               if (source.initStates.contains("VideoState.PRESENTATION_TIME") || source.initStates.contains("TrimSettings.START_TIME") || source.initStates.contains("TrimSettings.END_TIME"))
               {
                   ThreadUtils.runOnMainThread( new TaskRunnable(panel, 8) );
               }
               break;
           }
           case 1:
           {
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               // Action 1 is bound to LoadState.SOURCE_INFO in VideoTrimSourceCallRegistry.
               TrimSlider view = ((VideoTrimToolPanel) object).trimSlider;
               if (view != null)
               {
                   // Skipped while the panel has no trim slider; false is passed as zoomToRange's
                   // only argument.
                   view.zoomToRange(false);
               }
               break;
           }
           case 2:
           {
               // Actions 2, 3 and 4 are bound to TrimSettings.END_TIME, TrimSettings.START_TIME
               // and VideoState.PRESENTATION_TIME in VideoTrimSourceCallRegistry and all refresh
               // the time labels.
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               ((VideoTrimToolPanel) object).updateTimeLabels();
               break;
           }
           case 3:
           {
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               ((VideoTrimToolPanel) object).updateTimeLabels();
               break;
           }
           case 4:
           {
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               ((VideoTrimToolPanel) object).updateTimeLabels();
               break;
           }
           case 5:
           {
               // Actions 5 and 6 are bound to VIDEO_START and VIDEO_STOP and share this body.
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               VideoTrimToolPanel panel = (VideoTrimToolPanel) object;
               ToggleButton view = panel.trimToggleButton;
               if (view != null)
               {
                   // The button is checked when the video is not playing: playing true leaves it
                   // unchecked, playing false checks it.
                   view.setChecked(!panel.videoState.getPlaying());
               }
               break;
           }
           case 6:
           {
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               VideoTrimToolPanel panel = (VideoTrimToolPanel) object;
               ToggleButton view = panel.trimToggleButton;
               if (view != null)
               {
                   view.setChecked(!panel.videoState.getPlaying());
               }
               break;
           }
           case 7:
           {
               TreeMap calls = VideoTrimSourceCallRegistry.synchronyCalls;
               // Action 7 is the init call of VideoTrimSourceCallRegistry; it replays the effects
               // of actions 2 to 6 from initStates through VideoTrimToggleTask, code 0 for the
               // toggle button and code 1 for the time labels.
               VideoTrimToolPanel panel = (VideoTrimToolPanel) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               if (source.initStates.contains("VideoState.VIDEO_START") || source.initStates.contains("VideoState.VIDEO_STOP"))
               {
                   ThreadUtils.runOnMainThread( new VideoTrimToggleTask(panel, 0) );
               }
               if (source.initStates.contains("VideoState.PRESENTATION_TIME") || source.initStates.contains("TrimSettings.START_TIME") || source.initStates.contains("TrimSettings.END_TIME"))
               {
                   ThreadUtils.runOnMainThread( new VideoTrimToggleTask(panel, 1) );
                   // This break and the one after the if reach the same place; both groups may
                   // have posted a task by then.
                   break;
               }
               break;
           }
           case 8:
           {
               // Actions 8 and 9 forward to the color view holder's position and color handlers.
               TreeMap calls = ColorViewHolderCallRegistry.synchronyCalls;
               ((ColorViewHolder) object).onPositionChanged();
               break;
           }
           case 9:
           {
               TreeMap calls = ColorViewHolderCallRegistry.synchronyCalls;
               ((ColorViewHolder) object).onColorValueChanged();
               break;
           }
           case 10:
           {
               TreeMap calls = ColorViewHolderCallRegistry.synchronyCalls;
               // POSITION posts ColorViewHolderRunnable code 0 and SMOOTH_COLOR posts code 1; the
               // checks are independent, so both can post.
               ColorViewHolder holder = (ColorViewHolder) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               if (source.initStates.contains("ColorPipetteState.POSITION"))
               {
                   ThreadUtils.runOnMainThread( new ColorViewHolderRunnable(holder, 0) );
               }
               if (source.initStates.contains("ColorPipetteState.SMOOTH_COLOR"))
               {
                   ThreadUtils.runOnMainThread( new ColorViewHolderRunnable(holder, 1) );
               }
               break;
           }
           case 11:
           {
               // ProgressState is looked up on each call; the root view is disabled while
               // exportStarted is true, for example exportStarted true gives setEnabled(false).
               TreeMap calls = ExportLoadingCallRegistry.synchronyCalls;
               ((EditorRootView) object).setEnabled(!((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class)).exportStarted.get());
               break;
           }
           case 12:
           {
               TreeMap calls = ExportLoadingCallRegistry.synchronyCalls;
               ((EditorRootView) object).setEnabled(!((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class)).exportStarted.get());
               break;
           }
           case 13:
           {
               // Actions 13 and 14 read exportFinished instead of exportStarted, so a finished
               // export also disables the root view.
               TreeMap calls = ExportLoadingCallRegistry.synchronyCalls;
               ((EditorRootView) object).setEnabled(!((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class)).exportFinished.get());
               break;
           }
           case 14:
           {
               TreeMap calls = ExportLoadingCallRegistry.synchronyCalls;
               ((EditorRootView) object).setEnabled(!((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class)).exportFinished.get());
               break;
           }
           case 15:
           {
               TreeMap calls = ExportLoadingCallRegistry.synchronyCalls;
               EditorRootView panel = (EditorRootView) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               // Export start or finish posts EnabledStateRunnable code 0, loading start or finish
               // posts code 1; both can post from one call.
               if (source.initStates.contains("ProgressState.EXPORT_START") || source.initStates.contains("ProgressState.EXPORT_FINISH"))
               {
                   ThreadUtils.runOnMainThread( new EnabledStateRunnable(panel, source, 0) );
               }
               if (source.initStates.contains("ProgressState.LOADING_START") || source.initStates.contains("ProgressState.LOADING_FINISH"))
               {
                   ThreadUtils.runOnMainThread( new EnabledStateRunnable(panel, source, 1) );
               }
               break;
           }
           case 16:
           {
               TreeMap calls = ToolMenuCallRegistry.synchronyCalls;
               ((ImgLyTitleBar) object).updateTitle();
               break;
           }
           case 17:
           {
               // Actions 17 and 18 both use the animated title update, action 16 the plain one.
               TreeMap calls = ToolMenuCallRegistry.synchronyCalls;
               ((ImgLyTitleBar) object).updateTitleAnimated();
               break;
           }
           case 18:
           {
               TreeMap calls = ToolMenuCallRegistry.synchronyCalls;
               ((ImgLyTitleBar) object).updateTitleAnimated();
               break;
           }
           case 19:
           {
               TreeMap calls = ToolMenuCallRegistry.synchronyCalls;
               ImgLyTitleBar panel = (ImgLyTitleBar) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               // Entering a tool posts TitleBarActionRunnable code 0; leaving, with or without
               // revert, posts code 1.
               if (source.initStates.contains("UiStateMenu.ENTER_TOOL"))
               {
                   ThreadUtils.runOnMainThread( new TitleBarActionRunnable(panel, 0) );
               }
               if (source.initStates.contains("UiStateMenu.LEAVE_TOOL") || source.initStates.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL"))
               {
                   ThreadUtils.runOnMainThread( new TitleBarActionRunnable(panel, 1) );
               }
               break;
           }
           case 20:
           {
               TreeMap calls = ProgressStateCallRegistry.synchronyCalls;
               ((ProgressView) object).updateVisibility((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class));
               break;
           }
           case 21:
           {
               // Only action 21 updates the progress text; actions 20, 22, 23 and 24 update
               // visibility.
               TreeMap calls = ProgressStateCallRegistry.synchronyCalls;
               ((ProgressView) object).updateProgressText((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class));
               break;
           }
           case 22:
           {
               TreeMap calls = ProgressStateCallRegistry.synchronyCalls;
               ((ProgressView) object).updateVisibility((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class));
               break;
           }
           case 23:
           {
               TreeMap calls = ProgressStateCallRegistry.synchronyCalls;
               ((ProgressView) object).updateVisibility((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class));
               break;
           }
           case 24:
           {
               TreeMap calls = ProgressStateCallRegistry.synchronyCalls;
               ((ProgressView) object).updateVisibility((ProgressState) ((ObservedSettingsHolder) event).findState(ProgressState.class));
               break;
           }
           case 25:
           {
               TreeMap calls = ProgressStateCallRegistry.synchronyCalls;
               ProgressView panel = (ProgressView) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               // Any export or loading start or finish posts ProgressViewUpdateRunnable code 0,
               // and EXPORT_PROGRESS posts code 1.
               if (source.initStates.contains("ProgressState.EXPORT_START") || source.initStates.contains("ProgressState.EXPORT_FINISH") || source.initStates.contains("ProgressState.LOADING_START") || source.initStates.contains("ProgressState.LOADING_FINISH"))
               {
                   ThreadUtils.runOnMainThread( new ProgressViewUpdateRunnable(panel, source, 0) );
               }
               if (source.initStates.contains("ProgressState.EXPORT_PROGRESS"))
               {
                   ThreadUtils.runOnMainThread( new ProgressViewUpdateRunnable(panel, source, 1) );
                   break;
               }
               break;
           }
           case 26:
           {
               TreeMap calls = ToolStackCallRegistry.synchronyCalls;
               ToolContainer view = (ToolContainer) object;
               // Tools are attached only when sync is false; a call with sync true leaves the
               // container unchanged.
               if (!sync)
               {
                   view.attachTools((UiStateMenu) ((ObservedSettingsHolder) event).findState(UiStateMenu.class));
               }
               break;
           }
           case 27:
           {
               TreeMap calls = ToolStackCallRegistry.synchronyCalls;
               ToolContainer view = (ToolContainer) object;
               ObservedSettingsHolder source = (ObservedSettingsHolder) event;
               // A tool stack change posts ColorPipetteRunnable with code 10 and the container as
               // target.
               if (source.initStates.contains("UiStateMenu.TOOL_STACK_CHANGED"))
               {
                   ThreadUtils.runOnMainThread( new ColorPipetteRunnable(view, source, 10) );
               }
               break;
           }
           case 28:
           {
               // Action 28 and the default both release the slider's unused frames.
               TreeMap calls = VideoCompositionCallRegistry.synchronyCalls;
               ((TrimSlider) object).releaseUnusedFrames();
               break;
           }
           default:
           {
               // Every code above 28, and any negative code, lands here and casts its target to
               // TrimSlider.
               TreeMap calls = VideoCompositionCallRegistry.synchronyCalls;
               ((TrimSlider) object).releaseUnusedFrames();
               break;
           }
       }
   }
}
