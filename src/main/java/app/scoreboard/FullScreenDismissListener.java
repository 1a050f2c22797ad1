/*
 * Click listener that closes a FullScreenSelectionFragment. The which value picks a branch, but
 * every branch dismisses the same dialog, so every value behaves the same.
 */
package app.scoreboard;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.Intrinsics;


import com.velvetro.swishLive.ui.studio.FullScreenSelectionFragment;

public final class FullScreenDismissListener implements View.OnClickListener {
    /**
     * Passed in at construction and used only to pick a switch branch.
     */
    public final int which;
    public final FullScreenSelectionFragment fragment;
    public FullScreenDismissListener(FullScreenSelectionFragment fullScreenSelectionFragment, int which) {
        this.which = which;
        this.fragment = fullScreenSelectionFragment;
    }


    @Override
    public final void onClick(View view) {
        int which = this.which;
        DialogFragment dialogFragment = this.fragment;
        // Case 0 and the default branch do the same thing: check the fragment is non-null, then
        // dismiss it.
        switch (which) {
            case 0:
                FullScreenSelectionFragment.Companion companion = FullScreenSelectionFragment.Companion;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
            default:
                FullScreenSelectionFragment.Companion companion2 = FullScreenSelectionFragment.Companion;
                Intrinsics.checkNotNullParameter(dialogFragment, "this$0");
                dialogFragment.dismiss();
                return;
        }

    }
}
