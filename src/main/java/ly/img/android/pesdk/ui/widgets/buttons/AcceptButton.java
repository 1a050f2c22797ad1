/*
 * Image button that saves on the main tool and accepts in any other tool. On attach it registers
 * with the context's StateHandler and caches the UiStateMenu, and on detach it unregisters and
 * drops it. onClick dispatches SAVE_CLICKED when the main tool is current and no export has
 * started, and ACCEPT_CLICKED when another tool is current. With no cached menu, clicks do
 * nothing.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import app.settingslist.StateHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler$StateHandlerNotFoundException;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class AcceptButton extends ImageSourceView implements View.OnClickListener {
    public final ImageSource initialValue = ImageSource.create(2131231249);
    public final ImageSource acceptSource = ImageSource.create(2131231309);
    public UiStateMenu uiStateMenu;

    public AcceptButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setImageSource(acceptSource);
        setOnClickListener(this);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // The lookup may throw this exception without declaring it
            if (false) {
                throw (StateHandler$StateHandlerNotFoundException) null;
            }
            StateHandler stateHandler = StateHandler.findInViewContext(getContext());
            stateHandler.registerListener(this);

            this.uiStateMenu = (UiStateMenu) stateHandler.getStateModel(UiStateMenu.class);

        } catch (StateHandler$StateHandlerNotFoundException e) {
            // A missing handler is only logged; uiStateMenu stays null, so clicks are ignored.
            e.printStackTrace();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        try {
            // The lookup may throw this exception without declaring it
            if (false) {
                throw (StateHandler$StateHandlerNotFoundException) null;
            }
            StateHandler.findInViewContext(getContext())
                    .unregisterListener(this);
        } catch (StateHandler$StateHandlerNotFoundException e) {
            e.printStackTrace();
        }
        // Cleared even when unregistering failed, so a detached button ignores clicks.
        this.uiStateMenu = null;
    }

    @Override
    public final void onClick(View v) {
        if (uiStateMenu != null) {
            // Comparing the current tool's id with the main tool id chooses between saving and
            // accepting that tool.
            if (uiStateMenu.getMainToolId().equals(uiStateMenu.getCurrentTool().getId())) {
                UiStateMenu uiStateMenu = this.uiStateMenu;
                // While exportStarted reads true, a click on the main tool dispatches nothing, so
                // a second save is not started.
                boolean canSave = !uiStateMenu.getProgressState().exportStarted.get();
                if (canSave) {
                    uiStateMenu.dispatchEvent("UiStateMenu.SAVE_CLICKED", false);
                }
            } else {
                uiStateMenu.dispatchEvent("UiStateMenu.ACCEPT_CLICKED", false);
            }
        }
    }
}
