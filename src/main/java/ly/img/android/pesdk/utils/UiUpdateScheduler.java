/*
 * Runs pending UI refreshes for the receptors in callbacks once lastUpdateTime has passed, and
 * otherwise hands off to an UpdateThread built with this scheduler. Every receptor gets the same
 * target from stateSource, which is cast to ObservedSettingsHolder, and null targets are skipped.
 * Each receptor's kind decides how the target is cast and updated: editor-state refresh, video
 * restart, menu panel visibility, trim-state save, or accept and cancel button state. Two kinds
 * end the run with an exception.
 */
package ly.img.android.pesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Iterator;

import app.fragment.effects.FragmentEffectUtils;
import callbacks.PanelActions;
import statehelpers.ImageRectRunnable;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.operator.rox.RoxVideoCompositionOperation;
import ly.img.android.pesdk.backend.operator.rox.VideoCalls;
import ly.img.android.pesdk.ui.adapter.UpdateThread;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.panels.AbstractToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;
import ly.img.android.pesdk.ui.panels.MenuToolPanelCallRegistry;
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel;
import ly.img.android.pesdk.ui.panels.VideoCompositionTrimCallRegistry;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.ui.widgets.buttons.CancelButton;
import app.settingslist.ObservedSettingsHolder;

public final class UiUpdateScheduler {
    public final DefaultGlSupervisor callbacks = new DefaultGlSupervisor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while an UpdateThread is pending. Cleared at the start of each run so that a run
     * that is not due can start a new one.
     */
    public volatile UpdateThread adapter;
    /**
     * Time in milliseconds, compared with the current time to decide whether the updates are due.
     */
    public volatile long lastUpdateTime;
    public ExecutionHook stateSource;

    public static void runPendingUpdates(final UiUpdateScheduler root) {
        root.adapter = null;
        // Due when lastUpdateTime is at or before now. For example, a value 50 ms ahead gives 50,
        // which is not below 1, so a thread is started instead.
        if (root.lastUpdateTime - System.currentTimeMillis() < 1L) {
            Iterator iterator = root.callbacks.iterator();
            while (iterator.hasNext()) {
                Object element = iterator.next();
                // stateSource must be an ObservedSettingsHolder, or this cast throws
                // ClassCastException.
                ObservedSettingsHolder holder = (ObservedSettingsHolder) root.stateSource;
                PanelActions receptor = (PanelActions) element;
                Object target = holder.getInstance();
                if (target == null) {
                    continue;
                }
                // 8 is View.GONE, 4 is View.INVISIBLE, 0 is View.VISIBLE
                int buttonVisibility = 8;
                // Both visibility defaults are declared inside the loop, so each receptor starts
                // from them.
                int panelVisibility = 0;
                switch (receptor.kind) {
                    // Kind 0 posts an ImageRectRunnable for the state to the main thread through
                    // ThreadUtils instead of running it here.
                    case 0:
                        {
                            EditorShowState state = (EditorShowState) target;
                            ImageRectRunnable task = new ImageRectRunnable(state, 0);
                            ThreadUtils.runOnMain(task);
                            continue;
                        }
                    // Kind 1 acts only on an active video that is not playing: it rewinds the
                    // timer to 0, clears preloaded, marks autoplay as pending and flags the
                    // operation dirty.
                    case 1:
                        {
                            PanelActions callback = VideoCalls.defaultCall;
                            RoxVideoCompositionOperation operation = (RoxVideoCompositionOperation) target;
                            if (operation.isVideoActive() && !operation.getVideoState().getPlaying()) {
                                operation.setPreloaded(false);
                                operation.getVideoState().setAutoPlayPending(true);
                                operation.getVideoState().getPlaybackTimer().setPosition(0L);
                                operation.flagAsDirty();
                            }
                            continue;
                        }
                    // Kind 2 keeps the panel view VISIBLE only while it is the menu's current
                    // panel, and otherwise makes it INVISIBLE. Panels without a view are left
                    // alone.
                    case 2:
                        {
                            PanelActions callback = MenuToolPanelCallRegistry.listenerHolder;
                            MenuToolPanel panel = (MenuToolPanel) target;
                            UiStateMenu menu = (UiStateMenu) holder.stateHandler.getStateModel(UiStateMenu.class);
                            View view = panel.getPanelView();
                            if (view != null) {
                                if (menu.getCurrentPanel() != panel) {
                                    panelVisibility = 4;
                                }
                                view.setVisibility(panelVisibility);
                            }
                            continue;
                        }
                    // Kind 3 only asks the trim panel to save its local state.
                    case 3:
                        {
                            PanelActions callback = VideoCompositionTrimCallRegistry.listenerHolder;
                            ((VideoCompositionToolPanel) target).saveLocalState();
                            continue;
                        }
                    // Kind 4 shows the accept button only when the current panel is attached and
                    // acceptable, and otherwise uses GONE. The icon is acceptSource when the
                    // current tool is the main tool, else initialValue. Without an attached
                    // current panel the button is untouched.
                    case 4:
                        {
                            AcceptButton button = (AcceptButton) target;
                            UiStateMenu menuState = button.uiStateMenu;
                            AbstractToolPanel panel;
                            if (menuState != null) {
                                panel = menuState.getCurrentPanel();
                            } else {
                                panel = null;
                            }
                            if (panel != null && panel.isAttached()) {
                                if (panel.isAcceptable()) {
                                    buttonVisibility = 0;
                                }
                                button.setVisibility(buttonVisibility);
                                if (button.uiStateMenu.getMainToolId().equals(button.uiStateMenu.getCurrentTool().getId())) {
                                    button.setImageSource(button.acceptSource);
                                    continue;
                                }
                                button.setImageSource(button.initialValue);
                            }
                            continue;
                        }
                    // If throwCastError returns, throw null raises a NullPointerException, so kind
                    // 5 always ends the run with an exception.
                    case 5:
                        {
                            FragmentEffectUtils.throwCastError(target);
                            throw null;
                        }
                    // Kind 6 shows the cancel button when the attached current panel is cancelable
                    // or the current tool is the main tool, and otherwise uses GONE.
                    case 6:
                        {
                            CancelButton button = (CancelButton) target;
                            UiStateMenu menuState = button.uiStateMenu;
                            AbstractToolPanel panel;
                            if (menuState != null) {
                                panel = menuState.getCurrentPanel();
                            } else {
                                panel = null;
                            }
                            if (panel != null && panel.isAttached()) {
                                if (panel.isCancelable() || button.uiStateMenu.getCurrentTool().getId().equals(button.uiStateMenu.getMainToolId())) {
                                    buttonVisibility = 0;
                                }
                                button.setVisibility(buttonVisibility);
                            }
                            continue;
                        }
                    // Unknown kinds end the run with an exception in the same way as kind 5.
                    default:
                        {
                            FragmentEffectUtils.throwCastError(target);
                            throw null;
                        }
                }
            }
            return;
        }
        // Not due yet: start a thread that checks again later
        if (root.adapter == null) {
            // The null check keeps a second thread from starting while one is already pending.
            root.adapter = new UpdateThread(root);
            root.adapter.start();
        }
    }
}
