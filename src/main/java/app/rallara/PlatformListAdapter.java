/*
 * RecyclerView adapter over a list of Platform items that starts as an empty list. getItemCount
 * reports the list size. onCreateViewHolder inflates a row, finds an image view and a label and
 * wraps them in an ImageLabelHolder inside a PlatformViewHolder, throwing with the name of the
 * first view not found. onBindViewHolder shows the platform name, marks the icon selected when the
 * bound position equals selectedPosition, and sets an ItemClickListener built with the adapter,
 * the position, the platform and the holder.
 */
package app.rallara;

import app.capsule.Platform;

import kotlin.jvm.functions.Function1;

import viewbinding.ViewFinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageLabelHolder;

import kotlin.collections.EmptyList;

import java.util.List;

import listeners.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformListAdapter extends RecyclerView.Adapter {
    public final Function1 onPlatformSelected;
    public int selectedPosition;

    /**
     * Replaced by assignment rather than changed in place; the empty default makes getItemCount
     * return 0 before any list is set.
     */
    public List platforms;

    public PlatformListAdapter(PlatformSelectedCallback onPlatformSelected) {
        this.onPlatformSelected = onPlatformSelected;
        this.selectedPosition = -1;
        this.platforms = EmptyList.INSTANCE;
    }

    @Override
    public int getItemCount() {
        return platforms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        PlatformViewHolder holder = (PlatformViewHolder) genericHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The item comes from the holder's adapter position, while the selection test below uses
        // the position argument.
        int adapterPosition = holder.getAdapterPosition();
        Platform platform = (Platform) platforms.get(adapterPosition);
        Intrinsics.checkNotNullParameter(platform, "platform");

        ImageLabelHolder binding = holder.binding;
        binding.labelText.setText(platform.getName());
        // With selectedPosition -1, as after construction, no row is shown as selected.
        boolean isSelected = position == selectedPosition;
        binding.iconView.setSelected(isSelected);

        View root = holder.itemView;
        ItemClickListener listener = new ItemClickListener(this, adapterPosition, platform, holder, 1);
        root.setOnClickListener(listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(2131558683, parent, false);

        // Holds the id of the view being looked up, so a failed lookup reports that view; with the
        // image found and the label missing, the label's id is reported.
        int missingId = 2131362470;
        AppCompatImageView iconView = (AppCompatImageView) ViewFinder.findChildViewById(view, 2131362470);
        if (iconView != null) {
            missingId = 2131362528;
            TextView labelText = (TextView) ViewFinder.findChildViewById(view, 2131362528);
            if (labelText != null) {
                ImageLabelHolder binding = new ImageLabelHolder((ConstraintLayout) view, iconView, labelText);
                return new PlatformViewHolder(binding);
            }
        }

        String missing = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
}
