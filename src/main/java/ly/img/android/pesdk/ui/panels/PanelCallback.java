/*
 * Routes a settings event to one panel method chosen by callId, which is fixed when the callback
 * is built. Ids 0 to 5 expect a MenuToolPanel, 6 to 20 a VideoCompositionToolPanel, and 21 to 28
 * and every other value a VideoCompositionTrimToolPanel; passing another panel type throws
 * ClassCastException. callerState is cast to ObservedSettingsHolder wherever it is used, to look
 * up states, read initStates or schedule a delayed update. The branches that schedule work return
 * without acting when isChecker is true.
 */
package ly.img.android.pesdk.ui.panels;

import android.animation.AnimatorSet;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ly.img.android.pesdk.backend.model.state.HistoryState;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

import callbacks.ActionListener;
import events.EventSource;

import app.settingslist.ObservedSettingsHolder;

import app.editor2.ColorPipetteRunnable;

import app.media.render.TaskRunnable;

/**
 * The id never changes after construction, so each instance always takes the same branch.
 */
public final class PanelCallback implements ActionListener {
    public final int callId;
    public PanelCallback(final int callId) {
        this.callId = callId;
    }

    @Override
    public final void onEvent(final EventSource callerState, final Object panel, final boolean isChecker) {
        switch (callId) {
            // Ids 0, 1, 2, 3 and 5 all just re-read the menu's toggle states.
            case 0: {
                ((MenuToolPanel) panel).refreshItemStates();
                return;
            }
            case 1: {
                ((MenuToolPanel) panel).refreshItemStates();
                return;
            }
            case 2: {
                ((MenuToolPanel) panel).refreshItemStates();
                return;
            }
            case 3: {
                ((MenuToolPanel) panel).refreshItemStates();
                return;
            }
            case 4: {
                MenuToolPanel menuPanel = (MenuToolPanel) panel;
                // A checker call returns at once; otherwise the holder is asked to delay an update
                // of this panel by 30, handing it MenuToolPanelCallRegistry.listenerHolder.
                if (isChecker) {
                    return;
                }

                ((ObservedSettingsHolder) callerState).delayUpdate(30, menuPanel, MenuToolPanelCallRegistry.listenerHolder);
                return;
            }
            case 5: {
                ((MenuToolPanel) panel).refreshItemStates();
                return;
            }
            case 6: {
                ((VideoCompositionToolPanel) panel).updateTimeLabels();
                return;
            }
            case 7: {
                VideoCompositionToolPanel videoPanel = (VideoCompositionToolPanel) panel;
                if (isChecker) {
                    return;
                }

                // UiStateMenu is looked up to learn which panel is currently active.
                UiStateMenu settings = (UiStateMenu) ((ObservedSettingsHolder) callerState).findState(UiStateMenu.class);
                View toolView = videoPanel.toolView;
                // Without a tool view there is nothing to animate, so the event is dropped.
                if (toolView == null) {
                    return;
                }

                AnimatorSet animatorSet = videoPanel.animatorSet;
                // A still-running animation is cancelled first, so the old and new animators do
                // not run on the view together.
                if (animatorSet != null) {
                    animatorSet.cancel();
                }

                // Intrinsics.areEqual is a null-safe equals: when this panel is the current one
                // the show animator is built, otherwise the exit animator, for example after
                // another panel became current. It is kept in animatorSet so the next event can
                // cancel it.
                videoPanel.animatorSet = (AnimatorSet) (Intrinsics.areEqual(settings.getCurrentPanel(), videoPanel) ? videoPanel.createShowAnimator(toolView) : videoPanel.createExitAnimator(toolView));
                videoPanel.animatorSet.start();
                return;
            }
            case 8: {
                ((VideoCompositionToolPanel) panel).updateTimeLabels();
                return;
            }
            // Ids 9, 10, 16, 17, 18 and 20 refresh option states from the holder's current
            // HistoryState; ids 6, 8 and 19 refresh the time labels.
            case 9: {
                ((VideoCompositionToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 10: {
                ((VideoCompositionToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 11: {
                VideoCompositionToolPanel videoPanel = (VideoCompositionToolPanel) panel;
                ObservedSettingsHolder stateHandler = (ObservedSettingsHolder) callerState;
                // toCheck is true when initStates holds any of the six undo, redo, history, mute
                // or video start and stop names; a set holding only "HistoryState.UNDO" posts the
                // first runnable but not the second.
                boolean toCheck = stateHandler.initStates.contains("HistoryState.UNDO")
                        || stateHandler.initStates.contains("HistoryState.REDO") || stateHandler.initStates.contains("HistoryState.HISTORY_CREATED")
                        || stateHandler.initStates.contains("TrimSettings.MUTE_STATE")
                        || stateHandler.initStates.contains("VideoState.VIDEO_START")
                        || stateHandler.initStates.contains("VideoState.VIDEO_STOP");
                if (toCheck) {
                    ThreadUtils.runOnMainThread(new ColorPipetteRunnable(videoPanel, stateHandler, 8));
                }
                // This check is independent of toCheck, so one event can post both runnables to
                // the main thread.
                if (stateHandler.initStates.contains("VideoState.PRESENTATION_TIME")
                        || stateHandler.initStates.contains("TrimSettings.START_TIME")
                        || stateHandler.initStates.contains("TrimSettings.END_TIME")) {
                    ThreadUtils.runOnMainThread(new TaskRunnable(videoPanel, 7));
                }
                return;
            }
            // Ids 12 to 15 share one body: unless isChecker is set, they delay an update of the
            // video panel by 100, handing over VideoCompositionTrimCallRegistry.listenerHolder.
            case 12: {
                VideoCompositionToolPanel videoPanel = (VideoCompositionToolPanel) panel;
                if (isChecker) {
                    return;
                }

                ((ObservedSettingsHolder) callerState).delayUpdate(100, videoPanel, VideoCompositionTrimCallRegistry.listenerHolder);
                return;
            }
            case 13: {
                VideoCompositionToolPanel videoPanel = (VideoCompositionToolPanel) panel;
                if (isChecker) {
                    return;
                }

                ((ObservedSettingsHolder) callerState).delayUpdate(100, videoPanel, VideoCompositionTrimCallRegistry.listenerHolder);
                return;
            }
            case 14: {
                VideoCompositionToolPanel videoPanel = (VideoCompositionToolPanel) panel;
                if (isChecker) {
                    return;
                }

                ((ObservedSettingsHolder) callerState).delayUpdate(100, videoPanel, VideoCompositionTrimCallRegistry.listenerHolder);
                return;
            }
            case 15: {
                VideoCompositionToolPanel videoPanel = (VideoCompositionToolPanel) panel;
                if (isChecker) {
                    return;
                }

                ((ObservedSettingsHolder) callerState).delayUpdate(100, videoPanel, VideoCompositionTrimCallRegistry.listenerHolder);
                return;
            }
            case 16: {
                ((VideoCompositionToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 17: {
                ((VideoCompositionToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 18: {
                ((VideoCompositionToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 19: {
                ((VideoCompositionToolPanel) panel).updateTimeLabels();
                return;
            }
            case 20: {
                ((VideoCompositionToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            // From id 21 on, the panel must be a VideoCompositionTrimToolPanel; 21 to 23, 25 and
            // 28 refresh option states, while 24, 26 and 27 refresh the time labels.
            case 21: {
                ((VideoCompositionTrimToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 22: {
                ((VideoCompositionTrimToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 23: {
                ((VideoCompositionTrimToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 24: {
                ((VideoCompositionTrimToolPanel) panel).updateTimeLabels();
                return;
            }
            case 25: {
                ((VideoCompositionTrimToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            case 26: {
                ((VideoCompositionTrimToolPanel) panel).updateTimeLabels();
                return;
            }
            case 27: {
                ((VideoCompositionTrimToolPanel) panel).updateTimeLabels();
                return;
            }
            case 28: {
                ((VideoCompositionTrimToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
                return;
            }
            // Any id without its own case, including negative ones, is handled like 28.
            default: {
                ((VideoCompositionTrimToolPanel) panel).updateOptionStates((HistoryState) ((ObservedSettingsHolder) callerState).findState(HistoryState.class));
            }
        }
    }
}
