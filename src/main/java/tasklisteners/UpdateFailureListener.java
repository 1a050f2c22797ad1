/*
 * Failure callback for a Play services task. It writes one warning with the exception's message
 * and neither rethrows nor retries, so the failure goes no further.
 */
package tasklisteners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Logs a failed task, leaving the app running; the kind tells which of the app's task callbacks it is.
 */
public final class UpdateFailureListener implements OnFailureListener {
    public final int kind;

    public UpdateFailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception e) {
        Log.w("UpdateFailureListener", "App update check failed: " + e.getMessage());
    }
}
