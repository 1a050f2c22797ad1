/*
 * Routes a click on the no-inlay studio screen to one of several studio actions, chosen by the
 * integer given at construction, so one class serves several buttons. Every branch checks the
 * fragment for null and then calls one method on its studio interface, cast to BaseStudioFragment:
 * camera switch, save, leave confirmation, zoom in or out, the studio-unavailable message or the
 * stream button handler. No view state is read or changed here.
 */
package app.scoreboard;

import android.view.View;

import com.velvetro.swishLive.ui.studio.BaseStudioFragment;
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment;

import kotlin.jvm.internal.Intrinsics;

public final class NoInlayStudioClickListener implements View.OnClickListener {
    /**
     * Selects the branch: 0 switch camera, 1 save, 2 leave confirmation, 3 zoom in, 4 zoom out, 5
     * unavailable message and 6 stream button. Any other value behaves like 5.
     */
    public final int actionId;
    /**
     * Checked for null on each click rather than at construction.
     */
    public final NoInlayStudioFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns after its single call, so no case runs another.
        switch (this.actionId) {
            case 0: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                // The cast assumes the studio interface is a BaseStudioFragment. Any other
                // implementation throws ClassCastException when the button is pressed.
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).switchCamera();
                return;
            }
            case 1: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).saveCapsule();
                return;
            }
            case 2: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).showLeaveConfirmation();
                return;
            }
            case 3: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).zoomIn();
                return;
            }
            case 4: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).zoomOut();
                return;
            }
            case 5: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).showStudioUnavailable();
                return;
            }
            case 6: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).onStreamButtonClicked();
                return;
            }
            // Values outside 0 to 6 fall here and show the same message as case 5.
            default: {
                NoInlayStudioFragment studioFragment = this.fragment;
                int defaultIndex = NoInlayStudioFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(studioFragment, "this$0");
                ((BaseStudioFragment) studioFragment.getStudioInterface()).showStudioUnavailable();
                return;
            }
        }
    }

    /**
     * Stores the arguments only. The pairing of ids with buttons is made wherever the listener is
     * created.
     */
    public NoInlayStudioClickListener(NoInlayStudioFragment noInlayStudioFragment, int actionId) {
        this.actionId = actionId;
        this.fragment = noInlayStudioFragment;
    }
}
