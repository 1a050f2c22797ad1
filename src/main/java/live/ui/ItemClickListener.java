/*
 * Handles a tap on a row of either the live list or the platform list, choosing the branch by
 * kind. On click it redraws the previously selected row and the tapped row, asks the adapter's
 * callback about the item, and records the holder's current position as the new selection only
 * when the callback returns true. The adapter, item and holder are stored untyped and cast back
 * inside onClick, so kind must match the real adapter, item and holder types or a
 * ClassCastException is thrown.
 */
package live.ui;

import app.capsule.Platform;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.rallara.PlatformListAdapter;
import app.rallara.PlatformViewHolder;

import com.velvetro.swishLive.models.Live;

public final class ItemClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final Object item;
    public final RecyclerView.ViewHolder holder;
    // 0 for the live list, any other value for the platform list
    public final int kind;

    public ItemClickListener(RecyclerView.Adapter adapter, int position, Object item, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                LiveListAdapter adapter = (LiveListAdapter) this.adapter;
                Live item = (Live) this.item;
                LiveViewHolder holder = (LiveViewHolder) this.holder;
                // checkNotNullParameter throws if the adapter, item or holder is null, so a
                // listener built with a null value fails here on the click.
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(item, "$live");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // Both the old selection and the tapped row are invalidated before the callback
                // runs, so both rebind and recompute their selected state from selectedPosition.
                adapter.notifyItemChanged(adapter.selectedPosition);
                // Uses the position captured at bind time, while the new selection below uses the
                // holder's current adapter position.
                adapter.notifyItemChanged(this.position);
                // The callback's result is cast and unboxed, so a null return throws
                // NullPointerException and any non-Boolean return throws ClassCastException.
                if ((Boolean) adapter.onLiveClick.invoke(item)) {
                    adapter.selectedPosition = holder.getAdapterPosition();
                }
                return;
            }

            default: {
                PlatformListAdapter adapter = (PlatformListAdapter) this.adapter;
                Platform scheduledLive = (Platform) this.item;
                PlatformViewHolder holder = (PlatformViewHolder) this.holder;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(scheduledLive, "$scheduledLive");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                adapter.notifyItemChanged(adapter.selectedPosition);
                adapter.notifyItemChanged(position);
                if ((Boolean) adapter.onPlatformSelected.invoke(scheduledLive)) {
                    adapter.selectedPosition = holder.getAdapterPosition();
                }
                return;
            }

        }
    }
}
