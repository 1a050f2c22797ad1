/*
 * Feeds a RecyclerView with InlayCell rows and picks one of two holder classes from the adapter's
 * InlayPartnerType. onCreateViewHolder inflates one of two layouts and binds the same three child
 * views into an InlayBinding. onBindViewHolder then either shows a progress bar or loads the
 * cell's path into the image with Glide, depending on the cell's upload state, and attaches a
 * click listener that forwards the cell's position to the supplied callback. The items list starts
 * empty and is replaced from outside through the public field; the adapter itself issues no change
 * notifications.
 */
package app.inlay;

import androidx.viewbinding.ViewBindings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import binding.InlayBinding;
import app.broadcast.InlayPartnerType;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class InlayAdapter extends RecyclerView.Adapter {
    /**
     * Holds InlayCell objects; onBindViewHolder casts each element to InlayCell, so an element of
     * any other type fails with ClassCastException at bind time, not when it is assigned.
     */
    public List items;
    public final InlayPartnerType inlayType;
    public final Function1 onClickListener;

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Every row gets the same view type, derived from the enum ordinal: ordinal 0 gives 0,
        // ordinal 1 gives 1, and any other gives -1. onCreateViewHolder treats only 1 specially,
        // so 0 and -1 both produce an InlayViewHolder.
        int ordinal = this.inlayType.ordinal();
        if (ordinal != 0) {
            return ordinal != 1 ? -1 : 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position comes from RecyclerView and must be below items.size(), which is what
        // getItemCount reports.
        InlayCell item = (InlayCell) this.items.get(position);
        // The branch follows the holder class that onCreateViewHolder built. Both branches do the
        // same work apart from the mode passed to InlayClickListener.
        if (holder instanceof InlayViewHolder) {
            InlayViewHolder holder2 = (InlayViewHolder) holder;
            Intrinsics.checkNotNullParameter(item, "inlay");
            Function1 onClick = this.onClickListener;
            Intrinsics.checkNotNullParameter(onClick, "onClickListener");
            InlayItemState status = item.uploadStatus;
            // Ordinal 1 shows only the progress bar. Ordinals 0 and 2 hide it, but only ordinal 0
            // starts an image load. Any higher ordinal leaves visibility untouched, so a recycled
            // holder keeps whatever its previous item set.
            int ordinal = status.ordinal();
            if (ordinal != 0) {
                if (ordinal == 1) {
                    holder2.updateVisibility(true);
                } else if (ordinal == 2) {
                    holder2.updateVisibility(false);
                }
            } else {
                holder2.updateVisibility(false);
                InlayBinding inlayBinding = holder2.binding;
                Context context = inlayBinding.image.getContext();
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                String str = item.path;
                requestManager.getClass();
                com.bumptech.glide.RequestBuilder<Drawable> request = requestManager.load(str);
                // Glide loads the path, scales it with fitCenter and shows the placeholder
                // drawable until the load finishes.
                request.fitCenter().placeholder(2131231138)
                        .into(inlayBinding.image);
            }
            // The listener is rebuilt on every bind so that it captures the current item; a
            // recycled holder would otherwise report the previous item's position.
            holder2.itemView.setOnClickListener(new InlayClickListener(item, onClick, 0));
        } else if (holder instanceof InlayWallViewHolder) {
            InlayWallViewHolder holder3 = (InlayWallViewHolder) holder;
            Intrinsics.checkNotNullParameter(item, "inlay");
            Function1 onClick2 = this.onClickListener;
            Intrinsics.checkNotNullParameter(onClick2, "onClickListener");
            InlayItemState status2 = item.uploadStatus;
            int ordinal2 = status2.ordinal();
            if (ordinal2 != 0) {
                if (ordinal2 == 1) {
                    holder3.updateVisibility(true);
                } else if (ordinal2 == 2) {
                    holder3.updateVisibility(false);
                }
            } else {
                holder3.updateVisibility(false);
                InlayBinding inlayBinding2 = holder3.binding;
                Context context2 = inlayBinding2.image.getContext();
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context2);
                String str = item.path;
                requestManager.getClass();
                com.bumptech.glide.RequestBuilder<Drawable> request2 = requestManager.load(str);
                request2.fitCenter().placeholder(2131231138)
                        .into(inlayBinding2.image);
            }
            holder3.itemView.setOnClickListener(new InlayClickListener(item, onClick2, 1));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // View type 1 builds an InlayWallViewHolder from its own layout; every other type falls
        // through to the InlayViewHolder layout below.
        if (i == 1) {
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558691, viewGroup, false);
            // i2 tracks the id being looked up, so the exception below names the first child view
            // that was not found.
            int i2 = 2131362315;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, 2131362315);
            if (appCompatImageView != null) {
                i2 = 2131362541;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, 2131362541);
                if (appCompatImageView2 != null) {
                    i2 = 2131362775;
                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, 2131362775);
                    if (progressBar != null) {
                        // The last argument tells the two binding variants apart: 1 here, and 0
                        // for InlayViewHolder.
                        return new InlayWallViewHolder(new InlayBinding((ConstraintLayout) inflate, appCompatImageView, appCompatImageView2, progressBar, 1));
                    }
                }
            }
            // Reached only when one of the three views is missing from the inflated layout; the
            // message turns the id into its resource name.
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
        }
        View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(2131558670, viewGroup, false);
        int i3 = 2131362315;
        AppCompatImageView appCompatImageView3 = (AppCompatImageView) ViewBindings.findChildViewById(inflate2, 2131362315);
        if (appCompatImageView3 != null) {
            i3 = 2131362541;
            AppCompatImageView appCompatImageView4 = (AppCompatImageView) ViewBindings.findChildViewById(inflate2, 2131362541);
            if (appCompatImageView4 != null) {
                i3 = 2131362775;
                ProgressBar progressBar2 = (ProgressBar) ViewBindings.findChildViewById(inflate2, 2131362775);
                if (progressBar2 != null) {
                    return new InlayViewHolder(new InlayBinding((ConstraintLayout) inflate2, appCompatImageView3, appCompatImageView4, progressBar2, 0));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate2.getResources().getResourceName(i3)));
    }

    public InlayAdapter(InlayPartnerType inlayPartnerType, Function1 clickCallback) {
        this.inlayType = inlayPartnerType;
        this.onClickListener = clickCallback;
        // Starts with an immutable empty list, so getItemCount returns 0 until items is assigned.
        this.items = EmptyList.INSTANCE;
    }
}
