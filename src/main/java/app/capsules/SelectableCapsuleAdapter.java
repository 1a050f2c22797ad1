/*
 * Lists capsule files with multi-select: selected holds the positions the user has ticked,
 * onBindViewHolder shows each row's state and installs a SelectionClickListener, and that listener
 * updates selected, calls callback with the file and asks for a rebind. getSelectedFiles maps the
 * stored positions back to files. Rows are built through CapsuleItemBinding, and
 * onCreateViewHolder fails fast when the layout lacks a required child.
 */
package app.capsules;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.CapsuleItemBinding;
import androidx.viewbinding.ViewBindings;
import app.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SelectableCapsuleAdapter extends RecyclerView.Adapter {
    public final Function1 callback;
    public final Context context;
    public ArrayList files;
    /**
     * Holds positions, not files, so it only makes sense while files keeps the same order;
     * replacing files without clearing this list points the positions at other entries.
     */
    public final ArrayList selected;

    public SelectableCapsuleAdapter(Context context, CapsuleListObserver capsuleListObserver) {
        this.context = context;
        this.callback = capsuleListObserver;
        this.selected = new ArrayList();
        this.files = new ArrayList();
    }

    public final ArrayList getSelectedFiles() {
        ArrayList selected = this.selected;
        // The result lists files in the order they were ticked; for example selected [3, 0] gives
        // files.get(3) then files.get(0).
        ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selected, 10));
        for (Number number : (ArrayList<Number>) selected) {
            int index = number.intValue();
            list.add((File) files.get(index));
        }
        return list;
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BindingViewHolder holder = (BindingViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The holder's current position is used for the file, the selected check and the listener,
        // so all three agree.
        int bindingAdapterPosition = holder.getBindingAdapterPosition();
        Object obj = this.files.get(bindingAdapterPosition);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        File capsuleFile = (File) obj;
        // Boxing with Integer.valueOf makes contains compare by value against the stored Integer
        // positions.
        boolean contains = this.selected.contains(Integer.valueOf(bindingAdapterPosition));
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        CapsuleItemBinding binding = holder.binding;
        TextView nameView = (TextView) binding.nameView;
        String name = capsuleFile.getName();
        Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
        // The part of the file name after "output" is shown as a date when it parses as a number
        List parts = StringsKt.split((CharSequence) CollectionsKt.first(StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(name, new String[]{"/"}, false, 0)), new String[]{".mp4"}, false, 0)), new String[]{"output"}, false, 0);
        // Traced as in CapsuleListAdapter: "output42.mp4" gives parts "" and "42", so 42 is shown
        // as a date, while "myoutputx.mp4" shows "my".
        Number timestamp = StringsKt.toLongOrNull((String) CollectionsKt.last(parts));
        nameView.setText(timestamp != null
                ? DateUtil.convert(DateUtil.formatTimestamp("yyyy_MM_dd_HH_mm_ss", timestamp.longValue()), "dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss")
                : (String) CollectionsKt.first(parts));
        ImageView thumbnail = (ImageView) binding.thumbnail;
        com.bumptech.glide.RequestManager with = com.bumptech.glide.Glide.with(context);
        with.load(capsuleFile).into(thumbnail);
        ((ImageView) binding.selectedIndicator).setSelected(contains);
        // The listener captures the selection state as of this bind; notifyItemChanged in the
        // listener rebinds the row so the next click sees the new state.
        holder.itemView.setOnClickListener(new SelectionClickListener(contains, this, bindingAdapterPosition, holder, capsuleFile));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558663, parent, false);
        // missingId always holds the id being looked up, so the exception below names the first
        // required child that is absent; for example a found name view but no select icon reports
        // the icon's id.
        int missingId = 2131362028;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362028);
        if (textView != null) {
            missingId = 2131362470;
            ImageView selectIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362470);
            if (selectIcon != null) {
                missingId = 2131363034;
                ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(view, 2131363034);
                if (thumbnail != null) {
                    return new BindingViewHolder(new CapsuleItemBinding((LinearLayout) view, textView, selectIcon, thumbnail, 2));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
