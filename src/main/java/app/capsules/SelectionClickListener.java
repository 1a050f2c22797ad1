/*
 * Toggles one row of a SelectableCapsuleAdapter: using the selection state captured at bind time,
 * it adds or removes the row's position in the adapter's selected list, flips the indicator at
 * once, reports the file through the adapter's callback and then asks the adapter to rebind that
 * row.
 */
package app.capsules;

import android.view.View;
import android.widget.ImageView;

import app.binding.CapsuleItemBinding;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SelectionClickListener implements View.OnClickListener {
    public final SelectableCapsuleAdapter adapter;
    public final int position;
    public final BindingViewHolder holder;
    public final File file;
    public final boolean selected;

    public SelectionClickListener(boolean selected, SelectableCapsuleAdapter selectableCapsuleAdapter, int position, BindingViewHolder bindingViewHolder, File file) {
        this.selected = selected;
        this.adapter = selectableCapsuleAdapter;
        this.position = position;
        this.holder = bindingViewHolder;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        SelectableCapsuleAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        BindingViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        File capsuleFile = this.file;
        Intrinsics.checkNotNullParameter(capsuleFile, "$capsuleFile");
        ArrayList arrayList = adapter.selected;
        CapsuleItemBinding capsuleItemBinding = holder.binding;
        boolean wasSelected = this.selected;
        int position = this.position;
        if (wasSelected) {
            // Integer.valueOf makes remove drop the value rather than an index: with selected [5,
            // 2] and position 2, the list becomes [5], where remove(2) would target index 2.
            arrayList.remove(Integer.valueOf(position));
            ((ImageView) capsuleItemBinding.selectedIndicator).setSelected(false);
        } else {
            arrayList.add(Integer.valueOf(position));
            ((ImageView) capsuleItemBinding.selectedIndicator).setSelected(true);
        }
        adapter.callback.invoke(capsuleFile);
        // The rebind installs a new listener with the updated state; without it a second click
        // would repeat the same toggle.
        adapter.notifyItemChanged(position);
    }
}
