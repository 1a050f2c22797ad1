/*
 * Stores a tutorial's progress per sequence id in private shared preferences. getSequenceStatus
 * reads the value under "status_" plus the id and gives 0 for an unseen tutorial.
 * setSequenceStatus and setFinished write it back asynchronously with apply.
 */
package showcase;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers how far the user got in a tutorial (by its {@link #sequenceId}): the step to show next,
 * or -1 once the tutorial is over (finished or skipped), so it is not shown again.
 */
public class ListCallbacks {
    public static final int SEQUENCE_FINISHED = -1;
    private static final String PREFERENCES_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";

    public Context context;
    public String sequenceId;

    /**
     * context and sequenceId must be set before any call, since every access builds the
     * preferences and the key from them.
     */
    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getSequenceStatus() {
        return preferences().getInt(STATUS + sequenceId, 0);
    }

    public void setSequenceStatus(int status) {
        preferences().edit().putInt(STATUS + sequenceId, status).apply();
    }

    public void setFinished() {
        setSequenceStatus(SEQUENCE_FINISHED);
    }
}
