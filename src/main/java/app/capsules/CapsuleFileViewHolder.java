/*
 * Row holder for one capsule file; the constructor leaves every child view null and
 * CapsuleListAdapter.onCreateViewHolder fills them with findViewById, so each may still be null if
 * the layout lacks it.
 */
package app.capsules;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CapsuleFileViewHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_POSITION = 0;
    public ProgressBar progressBar;
    public ImageView thumbnail;
    public TextView nameView;
    public Button playButton;
    public Button actionButton;

    // Shows the progress bar in place of the action button while loading
    public static final void setLoading(CapsuleFileViewHolder holder, boolean loading) {
        View actionButton = holder.actionButton;
        // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the button and the bar get opposite
        // states; a null view is skipped.
        int visible = 0;
        if (actionButton != null) {
            actionButton.setVisibility(loading ? 8 : 0);
        }
        View progress = holder.progressBar;
        if (progress != null) {
            progress.setVisibility(!loading ? 8 : visible);
        }
    }

    public CapsuleFileViewHolder(View view) {
        super(view);
    }
}
