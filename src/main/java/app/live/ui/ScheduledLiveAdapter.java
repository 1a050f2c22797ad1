/*
 * Shows scheduled lives in a RecyclerView, one row per entry with title, description and start
 * time. The list starts empty and is replaced from outside, followed by notifyDataSetChanged.
 * onCreateViewHolder inflates the row layout and wraps its views in a ConcurrentQueue binding.
 * onBindViewHolder fills those views and attaches a click listener that carries the adapter and
 * the bound entry.
 */
package app.live.ui;

import kotlin.jvm.internal.Intrinsics;

import bindings.ConcurrentQueue;

import app.capsule.ScheduledLive;

import app.callbacks2.DispatchLambda;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function1;

import app.permission.ViewClickListener;

import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetro.swishLive.R;

import java.util.List;

import app.util.DateUtil;

public final class ScheduledLiveAdapter extends RecyclerView.Adapter {
    public final Function1 host;
    /**
     * Never null: it starts as the empty list, and the whole reference is replaced rather than
     * edited.
     */
    public List scheduledLives;

    public ScheduledLiveAdapter(DispatchLambda dispatchLambda) {
        this.host = dispatchLambda;
        this.scheduledLives = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return this.scheduledLives.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ScheduledLiveViewHolder holder = (ScheduledLiveViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Reads by the holder's current adapter position rather than the index argument.
        ScheduledLive scheduledLive = (ScheduledLive) this.scheduledLives.get(holder.getAdapterPosition());
        Intrinsics.checkNotNullParameter(scheduledLive, "scheduledLive");
        ConcurrentQueue concurrentQueue = holder.binding;
        ((TextView) concurrentQueue.thirdView).setText(scheduledLive.getTitle());
        ((TextView) concurrentQueue.secondView).setText(scheduledLive.getDescription());
        Object obj = concurrentQueue.firstView;
        // A missing start time leaves the time text as null rather than a formatted string.
        Long startAt = scheduledLive.getStartAt();
        ((TextView) obj).setText(startAt != null ? DateUtil.formatTimestamp("dd/MM/yyyy HH:mm:ss", startAt.longValue()) : null);
        // Each bind attaches a new listener, so a recycled row never keeps its previous entry.
        holder.itemView.setOnClickListener(new ViewClickListener(3, this, scheduledLive));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_scheduled_live_portrait, viewGroup, false);
        // missingId always holds the ID being looked up, so the exception names the first required
        // view that is absent.
        int missingId = R.id.textViewHour;
        TextView textView = (TextView) ViewBindings.findChildViewById(root, R.id.textViewHour);
        if (textView != null) {
            missingId = R.id.textViewLiveDescription;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(root, R.id.textViewLiveDescription);
            if (textView2 != null) {
                missingId = R.id.textViewLiveTitle;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(root, R.id.textViewLiveTitle);
                if (textView3 != null) {
                    missingId = R.id.videoView;
                    AppCompatImageView videoView = (AppCompatImageView) ViewBindings.findChildViewById(root, R.id.videoView);
                    if (videoView != null) {
                        return new ScheduledLiveViewHolder(new ConcurrentQueue((ConstraintLayout) root, textView, textView2, textView3, videoView, 24));
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
