/*
 * Forwards every click to one ViewClickListener built from kind, target and file, and adds no
 * behaviour of its own.
 */
package app.listeners;

import android.view.View;

import app.permission.ViewClickListener;

import java.io.File;

/**
 * A tap on a clip file of the clips viewer (CapsuleListAdapter): the same listener as {@link ViewClickListener}'s kinds
 * 1 (the row opens the file's player through the adapter's callback) and 2 (the share button shares the file).
 */
public final class FileClickListener implements View.OnClickListener {
    private final ViewClickListener listener;

    public FileClickListener(int kind, Object target, File file) {
        // Built once in the constructor, so every click on this view acts on the same file and
        // target.
        this.listener = new ViewClickListener(kind, target, file);
    }

    @Override
    public final void onClick(View view) {
        listener.onClick(view);
    }
}
