/*
 * MainThreadTask subclass that acts on an AcceptButton in one of two ways, chosen by the argument
 * order of the constructor used. Both paths cast the stored EventSource to ObservedSettingsHolder,
 * so it must be one, or run throws ClassCastException.
 */
package app.ui.toolbar;

import android.view.View;

import ly.img.android.pesdk.backend.model.state.LoadState;
import ly.img.android.pesdk.ui.widgets.buttons.AcceptButton;
import ly.img.android.pesdk.utils.MainThreadTask;

import callbacks.PanelActions;
import app.settingslist.ObservedSettingsHolder;
import events.EventSource;

/**
 * Runs one of two tasks on an {@link AcceptButton}, chosen by the constructor used.
 */
public final class ButtonStateRunnable extends MainThreadTask {
    public final int kind;
    public final EventSource editor;
    public final AcceptButton view;

    /**
     * Button first gives kind 0, the visibility update.
     */
    public ButtonStateRunnable(AcceptButton acceptButton, EventSource observable) {
        kind = 0;
        view = acceptButton;
        editor = observable;
    }

    /**
     * Source first gives kind 1, which run handles in the default branch.
     */
    public ButtonStateRunnable(EventSource observable, AcceptButton inkPaint) {
        kind = 1;
        editor = observable;
        view = inkPaint;
    }

    @Override
    public void run() {
        // Any kind other than 0 asks the holder for a delayed update of 30 with
        // AcceptButtonState.sharedCall. Kind 0 sets INVISIBLE, which keeps the layout space, when
        // the load status is 2, and VISIBLE otherwise.
        switch (kind) {
            default:
                PanelActions panelActions = AcceptButtonState.sharedCall;
                ((ObservedSettingsHolder) editor).delayUpdate(30, view, panelActions);
                return;
            case 0:
                LoadState loadState = (LoadState) ((ObservedSettingsHolder) editor).stateHandler.findState(LoadState.class);
                view.setVisibility(loadState.getLoadStatus() == 2 ? View.INVISIBLE : View.VISIBLE);
                return;
        }
    }
}
