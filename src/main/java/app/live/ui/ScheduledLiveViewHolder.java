package app.live.ui;

import bindings.ConcurrentQueue;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder that keeps the binding whose root view is the row's itemView.
 */
public final class ScheduledLiveViewHolder extends RecyclerView.ViewHolder {
    public final ConcurrentQueue binding;

    public ScheduledLiveViewHolder(ConcurrentQueue concurrentQueue) {
        super(concurrentQueue.getRoot());
        this.binding = concurrentQueue;
    }
}
