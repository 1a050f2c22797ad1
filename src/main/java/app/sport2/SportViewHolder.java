/*
 * Row holder for SportAdapter; its title and icon views are set by the adapter after construction
 * and may stay null.
 */
package app.sport2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SportViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public ImageView iconView;

    public SportViewHolder(View view) {
        super(view);
    }
}
