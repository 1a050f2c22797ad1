/*
 * Starts ExportFileJob for one file when a row's action button is clicked, passing the row's
 * holder and context along.
 */
package app.capsules;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import android.content.Context;
import android.view.View;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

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
        // Each captured value is checked first, so Intrinsics throws before any coroutine is
        // started.
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        File file = this.file;
        Intrinsics.checkNotNullParameter(file, "$pathVideo");
        GlobalScope scope = GlobalScope.INSTANCE;
        CoroutineDispatcher scheduler = Dispatchers.getDefault();
        // GlobalScope ties the job to no lifecycle, so it keeps running after the row is recycled
        // or the screen closes; Dispatchers.getMain() starts it on the UI thread, where the
        // holder's views may be touched.
        BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ExportFileJob(holder, context, file, null));
    }
}
