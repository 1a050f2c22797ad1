/*
 * Shows video files as capsule rows: files drives the count, onCreateViewHolder inflates a row and
 * caches its views, and onBindViewHolder fills the name and Glide thumbnail and installs click
 * listeners. The action button hands the file and holder to FileActionClickListener, which starts
 * ExportFileJob; the play button and the whole row use FileClickListener with different first
 * arguments. Changing files needs the usual RecyclerView notify calls before rows refresh.
 */
package app.capsules;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.DispatchLambda;
import app.listeners.FileClickListener;
import app.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class CapsuleListAdapter extends RecyclerView.Adapter {
    public final Function1 callback;
    public final Context context;
    /**
     * Backing list read by position in onBindViewHolder; it is public and not final, so callers
     * may swap it.
     */
    public ArrayList files;

    public CapsuleListAdapter(Context context, DispatchLambda dispatchLambda) {
        this.context = context;
        this.callback = dispatchLambda;
        new androidx.lifecycle.MutableLiveData();
        this.files = new ArrayList();
    }

    @Override
    public final int getItemCount() {
        return this.files.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CapsuleFileViewHolder holder = (CapsuleFileViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object obj = this.files.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
        File file = (File) obj;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "context");
        TextView textView = holder.nameView;
        if (textView != null) {
            String name = file.getName();
            Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
            // The part of the file name after "output" is shown as a date when it parses as a number
            List parts = StringsKt.split((CharSequence) CollectionsKt.first(StringsKt.split((CharSequence) CollectionsKt.last(StringsKt.split(name, new String[]{"/"}, false, 0)), new String[]{".mp4"}, false, 0)), new String[]{"output"}, false, 0);
            // Trace: "output42.mp4" loses ".mp4" and splits into "" and "42", so 42 is formatted
            // as a date; "myoutputx.mp4" gives "my" and "x", and as "x" is no number the row shows
            // "my"; a name without "output" yields one part, shown as is unless it is all digits.
            Number timestamp = StringsKt.toLongOrNull((String) CollectionsKt.last(parts));
            textView.setText(timestamp != null
                    ? DateUtil.convert(DateUtil.formatTimestamp("yyyy_MM_dd_HH_mm_ss", timestamp.longValue()), "dd MMM yyyy - HH:mm:ss", "yyyy_MM_dd_HH_mm_ss")
                    : (String) CollectionsKt.first(parts));
        }
        ImageView imageView = holder.thumbnail;
        if (imageView != null) {
            // Glide.with(context) ties the load to that context, and into(imageView) also cancels
            // any earlier request a recycled row started.
            com.bumptech.glide.RequestManager with = com.bumptech.glide.Glide.with(context);
            with.load(file).into(imageView);
        }
        Button playButton = holder.playButton;
        if (playButton != null) {
            // Listeners are set again on each bind so a recycled holder acts on the file now at
            // position i rather than the one it showed before.
            playButton.setOnClickListener(new FileClickListener(2, context, file));
        }
        Button actionButton = holder.actionButton;
        if (actionButton != null) {
            actionButton.setOnClickListener(new FileActionClickListener(holder, context, file));
        }
        holder.itemView.setOnClickListener(new FileClickListener(1, this, file));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Intrinsics.checkNotNull(inflater);
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // still supplies the layout params.
        View view = inflater.inflate(2131558664, parent, false);
        CapsuleFileViewHolder holder = new CapsuleFileViewHolder(view);
        View itemView = holder.itemView;
        // Views are found once here and cached on the holder so binding does no lookups; a missing
        // id leaves that field null, which onBindViewHolder checks.
        holder.thumbnail = (ImageView) itemView.findViewById(2131363034);
        holder.nameView = (TextView) itemView.findViewById(2131362028);
        holder.playButton = (Button) itemView.findViewById(2131362889);
        holder.actionButton = (Button) itemView.findViewById(2131362297);
        holder.progressBar = (ProgressBar) itemView.findViewById(2131362775);
        return holder;
    }
}
