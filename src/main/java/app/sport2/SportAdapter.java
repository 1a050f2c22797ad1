/*
 * RecyclerView adapter showing one row per sport configuration, with the row at selectedPosition
 * marked selected. Rows are inflated from a layout resource and bound with the sport's name string
 * and icon. Each row's click listener is built from this adapter, the row's position and its
 * sport.
 */
package app.sport2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.sport.SportConfig;

import app.facebook.setup.ItemClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class SportAdapter extends RecyclerView.Adapter {
    public final SportConfig[] sports;
    public final Function1<SportConfig, Unit> listener;

    /**
     * Starts at the index given to the constructor; it is not range-checked against the array.
     */
    public int selectedPosition;

    public SportAdapter(SportConfig[] sports, int currentSettingIndex, Function1<SportConfig, Unit> listener) {
        this.sports = sports;
        this.listener = listener;
        this.selectedPosition = currentSettingIndex;
    }

    public int getItemCount() {
        return this.sports.length;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SportViewHolder viewHolder = (SportViewHolder) holder;
        // The array is indexed by the holder's adapter position, not by the position argument.
        int pos = viewHolder.getAdapterPosition();
        SportConfig sport = this.sports[pos];
        if (viewHolder.titleView != null) {
            int labelRes = sport.sport.nameRes;
            viewHolder.titleView.setText(viewHolder.itemView.getContext().getString(labelRes));
        }
        if (viewHolder.iconView != null) {
            viewHolder.iconView.setImageResource(sport.iconRes);
        }
        // With selectedPosition 2, only the third row is selected; every other bound row is
        // cleared, so recycled views lose a stale selection.
        boolean isSelected = pos == selectedPosition;
        viewHolder.itemView.setSelected(isSelected);
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, pos, sport, 2));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching to the parent, since RecyclerView adds the row itself.
        View itemView = inflater.inflate(2131558682, parent, false);
        SportViewHolder holder = new SportViewHolder(itemView);
        // Lookups are kept on the holder so binding needn't repeat them; either may be null, and
        // binding checks for that.
        holder.titleView = itemView.findViewById(2131362930);
        holder.iconView = itemView.findViewById(2131362929);
        return holder;
    }
}
