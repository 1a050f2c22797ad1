/*
 * Lets a CapsulesDetailsFragment list be swiped left or right but never dragged; a swipe opens a
 * dialog through DialogUtils with two strings and two button label resources from the fragment.
 */
package app.capsules;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.capsule2.DialogUtils;
import app.dispatch2.DispatchFunction0;
import app.swish.closures.ClosureDispatcher;

import com.velvetro.swishLive.ui.capsules.CapsulesDetailsFragment;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeToDeleteCallback extends ItemTouchHelper.SimpleCallback {
    public final CapsulesDetailsFragment fragment;

    public SwipeToDeleteCallback(CapsulesDetailsFragment capsulesDetailsFragment) {
        // No drag directions; swipe left or right
        super(0, 12);
        this.fragment = capsulesDetailsFragment;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // Returning false means no move is ever accepted, matching the zero drag flags.
        return false;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        // The swiped holder goes only into the DispatchFunction0 callback, while the
        // ClosureDispatcher gets just the fragment; ItemTouchHelper leaves the row swiped away
        // until the adapter is notified of a change.
        DialogUtils.showDialog(this.fragment, this.fragment.getString(2132017220), this.fragment.getString(2132017235), 2132017313, 2132017287, new DispatchFunction0(23, this.fragment, viewHolder), new ClosureDispatcher(this.fragment, 3), false);
    }
}
