/*
 * Event handler whose integer kind picks a reaction to a state change. It receives the changed
 * state source and the subscribed view. Kinds 0 and 1 serve a TrimSlider, 2 to 6 an AcceptButton,
 * and 12 to 15 a CancelButton. Some reactions redraw or set visibility at once; others ask the
 * holder for a delayed update, or check the holder's initStates names and post main-thread
 * runnables only for the events found. The subscriber must be the view type its kind expects, or
 * the cast throws.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.HashSet;
import java.util.TreeMap;

import app.ui.toolbar.AcceptButtonState;
import app.ui.toolbar.SynchronyCallTable;
import app.ui.toolbar.ButtonStateRunnable;
import app.ui.toolbar.CancelButtonState;
import app.ui.toolbar.ToolStateHolder;
import app.fragment.effects.FragmentEffectUtils;
import callbacks.PanelActions;
import app.editor2.ColorPipetteRunnable;
import callbacks.ActionListener;
import events.EventSource;
import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import ly.img.android.pesdk.utils.ThreadUtils;
import app.settingslist.ObservedSettingsHolder;

public final class StateChangeHandler implements ActionListener {
  public final int kind;

  public StateChangeHandler(int kind) {
    this.kind = kind;
  }

  @Override
  public final void onEvent(EventSource state, Object subscriber, boolean isScrolling) {
    // Holds 0, View.VISIBLE, which case 2 uses as the alternative to 4.
    int visible = 0;
    switch (kind) {
      // VideoCompositionCallRegistry lists this kind under VideoState.PRESENTATION_TIME in its
      // main-thread table.
      case 0:
        ((TrimSlider) subscriber).invalidate();
        return;
      // VideoCompositionCallRegistry's init call. It posts a redraw if the presentation-time event
      // is in initStates and a frame release if a composition event is; both may be posted in one
      // call.
      case 1: {
        TrimSlider slider = (TrimSlider) subscriber;
        ObservedSettingsHolder holder = (ObservedSettingsHolder) state;
        if (holder.initStates.contains("VideoState.PRESENTATION_TIME")) {
          ThreadUtils.runOnMainThread(new TrimSliderUpdateRunnable(slider, 0));
        }
        HashSet events = holder.initStates;
        // Either composition event alone triggers the release, and at most one runnable is posted
        // for the pair.
        if (events.contains("VideoCompositionSettings.VIDEO_LIST_CHANGED")
            || events.contains("VideoCompositionSettings.VIDEO_START_TIME")) {
          ThreadUtils.runOnMainThread(new TrimSliderUpdateRunnable(slider, 1));
        }
        return;
      }
      case 2: {
        PanelActions acceptCall = AcceptButtonState.sharedCall;
        ((AcceptButton) subscriber).setVisibility(((LoadState) ((ObservedSettingsHolder) state).findState(LoadState.class)).getLoadStatus() == 2 ? 4 : visible);
        return;
      }
      case 3: {
        PanelActions acceptCall = AcceptButtonState.sharedCall;
        AcceptButton button = (AcceptButton) subscriber;
        PanelActions updateCall = AcceptButtonState.sharedCall;
        ((ObservedSettingsHolder) state).delayUpdate(30, button, updateCall);
        return;
      }
      case 4: {
        PanelActions acceptCall = AcceptButtonState.sharedCall;
        AcceptButton button = (AcceptButton) subscriber;
        PanelActions updateCall = AcceptButtonState.sharedCall;
        ((ObservedSettingsHolder) state).delayUpdate(30, button, updateCall);
        return;
      }
      case 5: {
        PanelActions acceptCall = AcceptButtonState.sharedCall;
        AcceptButton button = (AcceptButton) subscriber;
        PanelActions updateCall = AcceptButtonState.sharedCall;
        ((ObservedSettingsHolder) state).delayUpdate(30, button, updateCall);
        return;
      }
      case 6: {
        PanelActions acceptCall = AcceptButtonState.sharedCall;
        AcceptButton button = (AcceptButton) subscriber;
        ObservedSettingsHolder holder = (ObservedSettingsHolder) state;
        if (holder.initStates.contains("LoadState.SOURCE_INFO")) {
          // The argument order differs from the call below, (button, holder) here and (holder,
          // button) there, so two different ButtonStateRunnable constructors are chosen.
          ThreadUtils.runOnMainThread(new ButtonStateRunnable(button, holder));
        }
        HashSet events = holder.initStates;
        // Any one of the three tool enter or leave events posts the runnable exactly once.
        if (events.contains("UiStateMenu.ENTER_TOOL") || events.contains("UiStateMenu.LEAVE_TOOL")
            || events.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
          ThreadUtils.runOnMainThread(new ButtonStateRunnable(holder, button));
        }
        return;
      }
      case 7: {
        TreeMap calls = SynchronyCallTable.mainThreadCalls;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 8: {
        TreeMap calls = SynchronyCallTable.mainThreadCalls;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 9: {
        TreeMap calls = SynchronyCallTable.mainThreadCalls;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 10: {
        TreeMap calls = SynchronyCallTable.mainThreadCalls;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 11: {
        TreeMap calls = SynchronyCallTable.mainThreadCalls;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 12: {
        PanelActions cancelCall = CancelButtonState.sharedCall;
        CancelButton button = (CancelButton) subscriber;
        PanelActions updateCall = CancelButtonState.sharedCall;
        ((ObservedSettingsHolder) state).delayUpdate(30, button, updateCall);
        return;
      }
      case 13: {
        PanelActions cancelCall = CancelButtonState.sharedCall;
        CancelButton button = (CancelButton) subscriber;
        PanelActions updateCall = CancelButtonState.sharedCall;
        ((ObservedSettingsHolder) state).delayUpdate(30, button, updateCall);
        return;
      }
      case 14: {
        PanelActions cancelCall = CancelButtonState.sharedCall;
        CancelButton button = (CancelButton) subscriber;
        PanelActions updateCall = CancelButtonState.sharedCall;
        ((ObservedSettingsHolder) state).delayUpdate(30, button, updateCall);
        return;
      }
      case 15: {
        PanelActions cancelCall = CancelButtonState.sharedCall;
        CancelButton button = (CancelButton) subscriber;
        ObservedSettingsHolder holder = (ObservedSettingsHolder) state;
        // Returns early unless at least one of the three tool events is present; with any of them,
        // one ColorPipetteRunnable of kind 11 is posted.
        if (!holder.initStates.contains("UiStateMenu.ENTER_TOOL")) {
          HashSet events = holder.initStates;
          if (!events.contains("UiStateMenu.LEAVE_TOOL") && !events.contains("UiStateMenu.LEAVE_AND_REVERT_TOOL")) {
            return;
          }
        }
        ThreadUtils.runOnMainThread(new ColorPipetteRunnable(holder, button, 11));
        return;
      }
      case 16: {
        PanelActions toolCall = ToolStateHolder.sharedCall;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 17: {
        PanelActions toolCall = ToolStateHolder.sharedCall;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      case 18: {
        PanelActions toolCall = ToolStateHolder.sharedCall;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
      default: {
        PanelActions toolCall = ToolStateHolder.sharedCall;
        FragmentEffectUtils.throwCastError(subscriber);
        throw null;
      }
    }
  }
}
