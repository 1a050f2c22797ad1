/*
 * Feeds the partner wall bitmaps from the AssetViewModel into a RecyclerView. Each row shows its
 * bitmap and is highlighted when its position equals the current live's partner wall index. Each
 * bind attaches an ItemClickListener carrying this adapter, the position and the bitmap.
 */
package app.scoreboard;

import app.handlers.RadiusHolder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import androidx.core.view.ViewKt;

import app.broadcast.AssetViewModel;
import app.broadcast.LiveViewModel;
import app.facebook.setup.ItemClickListener;

import com.velvetro.swishLive.R;

public final class PartnerWallAdapter extends RecyclerView.Adapter {
    public final LiveViewModel viewModel;
    public final AssetViewModel wallData;
    /**
     * Set from the RadiusHolder callback passed to the constructor.
     */
    public final Function2 clickHandler;

    public PartnerWallAdapter(LiveViewModel liveViewModel, AssetViewModel assetViewModel, RadiusHolder callBack) {
        super();
        Intrinsics.checkNotNullParameter(liveViewModel, "liveViewModel");
        this.viewModel = liveViewModel;
        this.wallData = assetViewModel;
        this.clickHandler = callBack;
    }

    @Override
    public final int getItemCount() {
        // Each row is one partner wall image, so the count tracks that list's size.
        return this.wallData.getPartnerWallImages().size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallViewHolder wallViewHolder = (WallViewHolder) holder;
        Intrinsics.checkNotNullParameter(wallViewHolder, "holder");
        // The position indexes the same list that getItemCount sizes, so it stays in range while
        // that list is unchanged.
        Bitmap bitmap = (Bitmap) this.wallData.getPartnerWallImages().get(position);
        ImageView imageView = wallViewHolder.imageView;
        // findViewById returns null when the layout lacks the id, so each view is checked before
        // use.
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }

        // Read on every bind, so rebinding picks up a changed selection; a null index highlights
        // no row.
        Integer currentPartnerWall = this.viewModel.requireCurrentLive().getLiveDetails().getCurrentPartnerWall();
        ImageView badgeView = wallViewHolder.badgeView;
        View selectedView = wallViewHolder.selectedView;
        // Example: with index 2, only the row at position 2 shows both the selected background and
        // the badge.
        if (currentPartnerWall != null && currentPartnerWall.intValue() == position) {
            if (selectedView != null) {
                ViewKt.setVisible(selectedView, true);
            }
            if (badgeView != null) {
                ViewKt.setVisible(badgeView, true);
            }
        } else {
            if (selectedView != null) {
                ViewKt.setVisible(selectedView, false);
            }
            if (badgeView != null) {
                ViewKt.setVisible(badgeView, false);
            }

        }
        View itemView = wallViewHolder.itemView;
        // A new listener is set on each bind, so a recycled row never carries a stale position or
        // bitmap.
        itemView.setOnClickListener(new ItemClickListener(this, position, bitmap, 4));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Intrinsics.checkNotNull(inflater);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.item_custom_wall, viewGroup, false);
        WallViewHolder viewHolder = new WallViewHolder(view);
        // The three views are looked up once per holder here, not on every bind.
        viewHolder.imageView = (ImageView) viewHolder.itemView.findViewById(R.id.imgPartnerWall);
        viewHolder.badgeView = (ImageView) viewHolder.itemView.findViewById(R.id.imgSelectedFullScreenCenter);
        viewHolder.selectedView = viewHolder.itemView.findViewById(R.id.bgSelectedPartnerWall);

        return viewHolder;
    }
}
