/*
 * RecyclerView adapter that lists LiveBroadcast objects, showing each one's snippet title and
 * description in a row. The list starts as Kotlin's EmptyList and is replaced as a whole through
 * setItems. onCreateViewHolder builds each row into a MultiPurposeHolder binding, and
 * onBindViewHolder fills that binding and attaches a ViewClickListener carrying this adapter and
 * the row's broadcast.
 */
package youtube.observers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.youtube.model.LiveBroadcast;

import java.util.List;

import binding.MultiPurposeHolder;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function1;

import app.permission.ViewClickListener;

import androidx.viewbinding.ViewBindings;

public final class BroadcastAdapter extends RecyclerView.Adapter {
    /**
     * This class never invokes it; rows pass the adapter itself to ViewClickListener.
     */
    public final Function1 clickListener;
    /**
     * Must hold only LiveBroadcast elements, since binding casts each one.
     */
    public List broadcasts;

    public BroadcastAdapter(Function1 clickListener) {
        this.clickListener = clickListener;
        broadcasts = EmptyList.INSTANCE;
    }

    /** The listed broadcasts (the upcoming screen's name of broadcasts). */
    public final List getItems() {
        return broadcasts;
    }

    /**
     * Replaces the list reference without any notify call, so the RecyclerView shows the new items
     * only once a notify method is called.
     */
    public final void setItems(List items) {
        broadcasts = items;
    }

    @Override
    public final int getItemCount() {
        return this.broadcasts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BroadcastViewHolder holder = (BroadcastViewHolder) viewHolder;
        int adapterPosition = holder.getAdapterPosition();
        LiveBroadcast liveBroadcast = (LiveBroadcast) this.broadcasts.get(adapterPosition);
        String title = liveBroadcast.getSnippet().getTitle();
        String description = liveBroadcast.getSnippet().getDescription();
        MultiPurposeHolder binding = holder.binding;
        ((TextView) binding.connectionOrTitle).setText(title);
        ((TextView) binding.latchOrDescription).setText(description);
        // A new listener is set on every bind, so a recycled row always reports the broadcast it
        // now shows.
        holder.itemView.setOnClickListener(new ViewClickListener(6, this, liveBroadcast));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558693, parent, false);
        // missingId always names the view being looked up, so the exception below reports the
        // first required child that is absent; for example, a found guideline but no description
        // view leaves it at the second ID.
        int missingId = 2131362387;
        Guideline guideline = (Guideline) ViewBindings.findChildViewById(view, 2131362387);
        if (guideline != null) {
            missingId = 2131362521;
            TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, 2131362521);
            if (descriptionView != null) {
                missingId = 2131362528;
                TextView titleView = (TextView) ViewBindings.findChildViewById(view, 2131362528);
                if (titleView != null) {
                    MultiPurposeHolder binding = new MultiPurposeHolder((ConstraintLayout) view, guideline, descriptionView, titleView, 3);
                    return new BroadcastViewHolder(binding);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
