package app.dynamite;

import android.database.Cursor;

/**
 * Holds a {@link Cursor}.
 */
public final class CursorHolder {

    /** The held cursor. */
    public Cursor cursor;
}
