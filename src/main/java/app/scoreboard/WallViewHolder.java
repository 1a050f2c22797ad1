/*
 * Row holder whose three views are looked up by PartnerWallAdapter; each one is null if the layout
 * lacks it.
 */
package app.scoreboard;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class WallViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public ImageView badgeView;
    public View selectedView;

    public WallViewHolder(View view) {
        super(view);
    }
}
