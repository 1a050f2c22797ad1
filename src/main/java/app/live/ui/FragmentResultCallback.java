/*
 * Handles completion of a Task that loads lives for one of two portrait fragments, chosen by
 * position. Position 0 treats the fragment as a LiveScheduledFragment and fills its scheduled-live
 * list. Any other position treats it as a LiveSelectionFragment and passes the fetched lives to
 * showLives. A failed task with an exception is logged and shown through DialogUtils. A failed
 * task without an exception changes nothing.
 */
package app.live.ui;

import kotlin.jvm.internal.Intrinsics;

import app.binding.ConcurrentQueue;

import app.capsule.LiveSelectionResult;
import app.capsule.ScheduledLive;
import app.capsule.ScheduledLiveResult;

import app.capsule2.DialogUtils;
import app.capsule2.ErrorMessages;

import kotlin.collections.EmptyList;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velvetro.swishLive.models.Live;
import com.velvetro.swishLive.ui.base.PortraitFragment;
import com.velvetro.swishLive.ui.livescheduled.LiveScheduledFragment;
import com.velvetro.swishLive.ui.liveselection.LiveSelectionFragment;

import java.util.List;

import app.logging.Log2;
import app.logging.Logger;

public final class FragmentResultCallback implements OnCompleteListener {
    /**
     * Selects the branch in onComplete and so fixes which fragment subclass fragment is cast to.
     */
    public final int position;
    public final PortraitFragment fragment;

    public FragmentResultCallback(PortraitFragment portraitFragment, int i) {
        this.position = i;
        this.fragment = portraitFragment;
    }

    @Override
    public final void onComplete(Task task) {
        int i = this.position;
        PortraitFragment portraitFragment = this.fragment;
        switch (i) {
            case 0:
                LiveScheduledFragment liveScheduledFragment = (LiveScheduledFragment) portraitFragment;
                int scheduledDefault = LiveScheduledFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(liveScheduledFragment, "this$0");
                Intrinsics.checkNotNullParameter(task, "liveResultTask");
                // A failed task with a null exception returns silently, so the progress bar stays
                // visible.
                if (!task.isSuccessful()) {
                    Exception exception = task.getException();
                    if (exception != null) {
                        Logger logger = Log2.logger;
                        String TAG = liveScheduledFragment.logTag;
                        Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
                        logger.setTag(TAG);
                        logger.error("Error in getScheduledLives : " + exception);
                        int scheduledErrorCode = ErrorMessages.code;
                        DialogUtils.showError(exception, liveScheduledFragment);
                        return;
                    }
                    return;
                }
                // The result and its scheduled list are assumed non-null here.
                ScheduledLiveResult scheduledLiveResult = (ScheduledLiveResult) task.getResult();
                List<ScheduledLive> scheduledLives = scheduledLiveResult.getScheduledLives();
                ConcurrentQueue concurrentQueue = liveScheduledFragment.binding;
                View progressBar = concurrentQueue != null ? (ProgressBar) concurrentQueue.firstView : null;
                // Visibility 8 is View.GONE and 0 is View.VISIBLE. Each binding view is
                // null-checked because the binding can be null.
                if (progressBar != null) {
                    progressBar.setVisibility(8);
                }
                // An empty list shows the empty-state text and hides the list; a non-empty list
                // does the reverse.
                if (scheduledLives.isEmpty()) {
                    ConcurrentQueue concurrentQueue2 = liveScheduledFragment.binding;
                    View emptyView = concurrentQueue2 != null ? (TextView) concurrentQueue2.thirdView : null;
                    if (emptyView != null) {
                        emptyView.setVisibility(0);
                    }
                    ConcurrentQueue concurrentQueue3 = liveScheduledFragment.binding;
                    View listView = concurrentQueue3 != null ? (RecyclerView) concurrentQueue3.secondView : null;
                    if (listView != null) {
                        listView.setVisibility(8);
                    }
                } else {
                    ConcurrentQueue concurrentQueue4 = liveScheduledFragment.binding;
                    View emptyView = concurrentQueue4 != null ? (TextView) concurrentQueue4.thirdView : null;
                    if (emptyView != null) {
                        emptyView.setVisibility(8);
                    }
                    ConcurrentQueue concurrentQueue5 = liveScheduledFragment.binding;
                    View listView = concurrentQueue5 != null ? (RecyclerView) concurrentQueue5.secondView : null;
                    if (listView != null) {
                        listView.setVisibility(0);
                    }
                    ScheduledLiveAdapter scheduledLiveAdapter = liveScheduledFragment.scheduledLivesAdapter;
                    // The adapter must be set before the first successful load, otherwise this
                    // throws an uninitialized-property exception.
                    if (scheduledLiveAdapter != null) {
                        // Replaces the whole list and redraws every row.
                        scheduledLiveAdapter.scheduledLives = scheduledLives;
                        scheduledLiveAdapter.notifyDataSetChanged();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scheduledLivesAdapter");
                        throw null;
                    }
                }
                Log2.logger.debug(scheduledLiveResult.getScheduledLives().toString());
                return;
            default:
                LiveSelectionFragment selectionFragment = (LiveSelectionFragment) portraitFragment;
                int selectionDefault = LiveSelectionFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(selectionFragment, "this$0");
                Intrinsics.checkNotNullParameter(task, "liveResultTask");
                if (!task.isSuccessful()) {
                    Exception exception2 = task.getException();
                    if (exception2 != null) {
                        Logger logger2 = Log2.logger;
                        String TAG2 = selectionFragment.logTag;
                        Intrinsics.checkNotNullExpressionValue(TAG2, "TAG");
                        logger2.setTag(TAG2);
                        logger2.error("Error in fetchLives : " + exception2);
                        int selectionErrorCode = ErrorMessages.code;
                        DialogUtils.showError(exception2, selectionFragment);
                        // On error the selection screen is cleared with an empty list, unlike the
                        // scheduled screen, which keeps its old rows.
                        selectionFragment.showLives(EmptyList.INSTANCE);
                        return;
                    }
                    return;
                }
                LiveSelectionResult liveResult = (LiveSelectionResult) task.getResult();
                // A null result or null list returns without calling showLives, leaving the
                // previous display unchanged.
                if (liveResult != null) {
                    List<Live> lives = liveResult.getLives();
                    if (lives == null) {
                        return;
                    }
                    selectionFragment.showLives(lives);
                    return;
                }
                return;
        }
    }
}
