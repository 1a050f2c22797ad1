/*
 * Image button that closes the editor from the main tool and cancels any other tool. On attach it
 * registers with the context's StateHandler and caches the UiStateMenu, and on detach it
 * unregisters and clears it. onClick calls closeClicked when the current tool is the main tool and
 * dispatches CANCEL_CLICKED otherwise. Clicks while no menu is cached have no effect.
 */
package ly.img.android.pesdk.ui.widgets.buttons;

import app.settingslist.StateHandler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler$StateHandlerNotFoundException;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

public class CancelButton extends ImageSourceView implements View.OnClickListener {

    public UiStateMenu uiStateMenu;

    public CancelButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        setImageSource(ImageSource.create(2131231246));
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
            // Failure is only logged, leaving uiStateMenu null, so clicks are ignored.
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
        // Cleared even if unregistering failed, so clicks after detach do nothing.
        this.uiStateMenu = null;
    }

    @Override
    public final void onClick(View v) {
        if (uiStateMenu != null) {
            // On the main tool a click closes rather than cancels; e.g. in a sub-tool it only
            // cancels that tool.
            if (uiStateMenu.getMainToolId().equals(uiStateMenu.getCurrentTool().getId())) {
                uiStateMenu.closeClicked();
            } else {
                uiStateMenu.dispatchEvent("UiStateMenu.CANCEL_CLICKED", false);
            }
        }
    }
}
