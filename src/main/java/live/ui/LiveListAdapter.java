/*
 * Shows a list of Live items in a RecyclerView, one card per item, whose text is the item's last
 * update time and whose icon reflects selection. items starts as an empty list and
 * selectedPosition starts at -1, meaning no row is selected. Both are public fields: items can be
 * replaced from outside, and ItemClickListener rewrites selectedPosition after a click. Each bind
 * attaches a new ItemClickListener with kind 0, which calls onLiveClick to decide whether the
 * tapped row becomes selected.
 */
package live.ui;

import kotlin.jvm.functions.Function1;

import app.reflect.types.ViewFinder;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.velvetro.swishLive.models.Live;

import java.util.Date;
import java.util.List;

import kotlin.collections.EmptyList;

import app.callbacks2.DispatchLambda;

import app.binding.CardHolder;

public final class LiveListAdapter extends RecyclerView.Adapter {

    /**
     * Called with the tapped Live and must return a Boolean; true makes that row the selected one.
     */
    public final Function1 onLiveClick;
    public List items;
    public int selectedPosition;

    public LiveListAdapter(DispatchLambda onLiveClick) {
        this.onLiveClick = onLiveClick;
        this.selectedPosition = -1;
        this.items = EmptyList.INSTANCE;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LiveViewHolder holder = (LiveViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The item and the listener's stored position come from the holder's adapter position,
        // whereas the selection check below compares the position argument.
        int adapterPosition = holder.getAdapterPosition();
        Live live = (Live) items.get(adapterPosition);
        Intrinsics.checkNotNullParameter(live, "live");
        CardHolder card = holder.binding;
        Long lastUpdate = live.getLastUpdate();
        // A null last update falls back to 0, which Date renders as the epoch, and String.valueOf
        // uses Date's default toString format.
        long lastUpdated = lastUpdate != null ? lastUpdate.longValue() : 0L;
        card.nameText.setText(String.valueOf(new Date(lastUpdated)));
        // Only the row whose bound position equals selectedPosition is marked selected; while it
        // is -1, no row is.
        boolean isSelected = position == this.selectedPosition ? true : false;
        card.iconView.setSelected(isSelected);
        // A fresh listener per bind captures the current item and holder, so a recycled view never
        // reports the item it showed earlier.
        ItemClickListener listener = new ItemClickListener(this, adapterPosition, live, holder, 0);
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CardHolder binding;
        String str;
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558674, viewGroup, false);
        // missingId is set before each lookup, so the exception below names whichever of the two
        // child views was absent.
        int missingId = 2131362470;
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(view, 2131362470);
        if (imageView != null) {
            missingId = 2131362528;
            TextView textView = (TextView) ViewFinder.findChildViewById(view, 2131362528);
            if (textView != null) {
                binding = new CardHolder((ConstraintLayout) view, imageView, textView, 1);
                return new LiveViewHolder(binding);
            }
        }
        // Reached when either lookup returns null; the resource name of the missing ID is put into
        // the thrown message.
        str = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }
}
