package app.capsules;

import Sd.O_2;
import Sd.c0_2;

import android.content.Context;
import android.view.View;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts a background export of one file, using its row holder for progress.
 */
public final class FileActionClickListener implements View.OnClickListener {
    public final CapsuleFileViewHolder holder;
    public final Context context;
    public final File file;

    public FileActionClickListener(CapsuleFileViewHolder capsuleFileViewHolder, Context context, File file) {
        this.holder = capsuleFileViewHolder;
        this.context = context;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        CapsuleFileViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        File file = this.file;
        Intrinsics.checkNotNullParameter(file, "$pathVideo");
        c0_2 scope = c0_2.d;
        Yd.e_2 scheduler = O_2.a;
        // The job is launched on a global scope, so it outlives the row and may touch a recycled
        // holder.
        com.bumptech.glide.d_2.I(scope, Xd.t_2.a, null, new ExportFileJob(holder, context, file, null), 2);
    }
}
