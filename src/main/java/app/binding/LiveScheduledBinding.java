/*
 * Wraps an already-inflated scheduled-lives layout: bind takes its root view, casts it to
 * ConstraintLayout and looks up the list and progress bar once by id, so callers reach them
 * through final fields.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvetro.swishLive.R;

/**
 * Views of R.layout.live_scheduled (LiveScheduledFragment): the list of scheduled lives and its
 * progress bar.
 */
public final class LiveScheduledBinding {
    public final ConstraintLayout root;
    public final RecyclerView list;
    public final ProgressBar progressBar;

    private LiveScheduledBinding(ConstraintLayout root, RecyclerView list, ProgressBar progressBar) {
        this.root = root;
        this.list = list;
        this.progressBar = progressBar;
    }

    public static LiveScheduledBinding bind(View view) {
        // The child lookups are stored unchecked, so an id absent from the layout leaves its field
        // null rather than failing here.
        return new LiveScheduledBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.live_scheduled_list),
                ViewBindings.findChildViewById(view, R.id.live_scheduled_progress_bar));
    }
}
