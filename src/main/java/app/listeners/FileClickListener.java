package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import app.capsules.CapsuleListAdapter;

import java.io.File;

/**
 * A tap on a clip file of the clips viewer, by kind. 1: the row (target is its
 * {@link CapsuleListAdapter}) hands the file to the adapter's callback, which opens the player; 2:
 * the play button (target is a {@link Context}) opens the file in a video player of the device.
 */
public final class FileClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final File file;

    public FileClickListener(int kind, Object target, File file) {
        this.kind = kind;
        this.target = target;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            ((CapsuleListAdapter) target).callback.invoke(file);
            return;
        }
        // The player gets the file as a content URI of the app's FileProvider, readable for it.
        Context context = (Context) target;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "video/mp4");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
